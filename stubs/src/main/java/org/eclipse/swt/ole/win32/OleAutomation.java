/*
 * Replacement of SWT's win32 OleAutomation (SWT for Linux has no OLE), used by 001_ralsaro,
 * 004_ie6 and 009_zscraper: late-bound calls by member name on objects of the Internet Explorer
 * stand-in (com.ralsaro.stubs.ie). getIDsOfNames gives null for an unknown name; getProperty and
 * invoke give null on failure, and a dispatch result carries one reference.
 */
package org.eclipse.swt.ole.win32;

import com.ralsaro.stubs.ie.Com;

import org.eclipse.swt.internal.ole.win32.TYPEATTR;

public class OleAutomation {
	int address;

	OleAutomation(int address) {
		this.address = address;
	}

	public OleAutomation(OleControlSite clientSite) {
		this(clientSite.address);
		Com.addRef(address);
	}

	public int[] getIDsOfNames(String[] names) {
		return Com.getIDsOfNames(address, names);
	}

	public Variant getProperty(int dispIdMember) {
		return Com.getProperty(address, dispIdMember);
	}

	public boolean setProperty(int dispIdMember, Variant rgvarg) {
		return Com.setProperty(address, dispIdMember, rgvarg);
	}

	public Variant invoke(int dispIdMember) {
		return invoke(dispIdMember, new Variant[0]);
	}

	public Variant invoke(int dispIdMember, Variant[] rgvarg) {
		return Com.invoke(address, dispIdMember, rgvarg);
	}

	public void dispose() {
		if (address != 0) {
			Com.release(address);
		}
		address = 0;
	}

	/** The stand-in has no type information: no functions, no properties. */
	public TYPEATTR getTypeInfoAttributes() {
		return new TYPEATTR();
	}

	public OleFunctionDescription getFunctionDescription(int index) {
		return null;
	}

	public OlePropertyDescription getPropertyDescription(int index) {
		return null;
	}
}
