package com.ralsaro.ie6.dom;

import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;

/**
 * Character data of a text node: the data is the node value, read live. Editing is not supported.
 */
public class CharacterDataImp extends NodeImp implements CharacterData {

	public CharacterDataImp(IDispatch dispatch, IE6DocumentContext documentContext) {
		super(dispatch, documentContext);
	}

	public String getData() throws DOMException {
		return getNodeValue();
	}

	public void setData(String data) throws DOMException {
		setNodeValue(data);
	}

	public int getLength() {
		return getData().length();
	}

	/**
	 * A count past the end returns the data up to its end.
	 */
	public String substringData(int offset, int count) throws DOMException {
		String data = getData();
		if (offset < 0 || offset > data.length() || count < 0) {
			throw new DOMException(DOMException.INDEX_SIZE_ERR, "offset " + offset + ", count " + count);
		}
		return data.substring(offset, offset + Math.min(count, data.length() - offset));
	}

	public void appendData(String arg) throws DOMException {
		throw unsupported();
	}

	public void insertData(int offset, String arg) throws DOMException {
		throw unsupported();
	}

	public void deleteData(int offset, int count) throws DOMException {
		throw unsupported();
	}

	public void replaceData(int offset, int count, String arg) throws DOMException {
		throw unsupported();
	}
}
