/*
 * Holds the COM interface and event-interface IDs used to query and wrap MSHTML objects. Each ID
 * is parsed from its brace-delimited string when the class is first loaded. Parsing goes through a
 * private helper around COM.IIDFromString, and a string that fails to parse leaves its constant
 * null rather than throwing. A debugging helper prints the function and property names that an
 * OleAutomation object reports.
 */
package com.ralsaro.ie6;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.ole.win32.TYPEATTR;
import org.eclipse.swt.ole.win32.OleAutomation;

public class MSHTML {
    /**
     * Converts a brace-delimited GUID string into a GUID and returns null on any result other than
     * S_OK.
     */
    private static GUID IIDFromString(String lpsz) {
        // copies the string into a null-terminated char buffer for the native call
        int length = lpsz.length(); 
        // The buffer is one slot longer than the string, and Java zero-fills new arrays, so the
        // last slot supplies the terminator.
        char[] temp = new char[length + 1];
        lpsz.getChars(0, length, temp, 0);
        GUID lpiid = new GUID();
        int result = COM.IIDFromString(temp, lpiid);
        // On failure the partly filled GUID is discarded, so a malformed constant ends up null
        // instead of raising an error during class initialization.
        if (result != COM.S_OK) {
           lpiid = null;
        }
        return lpiid;   
    } 

    /**
     * Static finals initialize in declaration order at class load; each depends only on the helper
     * and on no other field, so their order among themselves does not matter.
     */
    public static final GUID IIDIElementBehaviorFactory = MSHTML.IIDFromString("{3050f429-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIIElementBehavior = MSHTML.IIDFromString("{3050f425-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLPaintSite = MSHTML.IIDFromString("{3050f6a7-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLPainter = MSHTML.IIDFromString("{3050f6a6-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLPainterEventInfo = MSHTML.IIDFromString("{3050f6df-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIElementBehaviorSite = MSHTML.IIDFromString("{3050f427-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLDOMNode = MSHTML.IIDFromString("{3050F5DA-98B5-11CF-BB82-00AA00BDCE0B}");
    public static final GUID IIDIHTMLDOMAttribute = MSHTML.IIDFromString("{3050f4b0-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDHTMLElement = MSHTML.IIDFromString("{3050f1ff-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDHTMLDOMTextNode = MSHTML.IIDFromString("{3050f4b1-98b5-11cf-bb82-00aa00bdce0b}");
    /**
     * The constants from here through IIDIHTMLParamElement, plus IIDIHTMLOptionElement below, are
     * the keys of ElementFactory's wrapper table.
     */
    public static final GUID IIDIHTMLInputElement = MSHTML.IIDFromString("{3050f5d2-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLSelectElement = MSHTML.IIDFromString("{3050f244-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLDocument2 = MSHTML.IIDFromString("{332c4425-26cb-11d0-b483-00c04fd90119}");
    public static final GUID IIDIHTMLBody = MSHTML.IIDFromString("{3050f1d8-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLFrameElement = MSHTML.IIDFromString("{3050f313-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLIFrameElement = MSHTML.IIDFromString("{3050f315-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLFormElement = MSHTML.IIDFromString("{3050f1f7-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLButtonElement = MSHTML.IIDFromString("{3050f2bb-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLParamElement = MSHTML.IIDFromString("{3050f83d-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIHTMLEventObj = MSHTML.IIDFromString("{3050f32d-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID IIDIWebBrowser2 = MSHTML.IIDFromString("{D30C1661-CDAF-11D0-8A3E-00C04FC9E26E}");
    
    public static final GUID HTMLDocumentEvents = MSHTML.IIDFromString("{3050f260-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID HTMLDocumentEvents2 = MSHTML.IIDFromString("{3050f613-98b5-11cf-bb82-00aa00bdce0b}");
    
    public static final GUID HTMLElementEvents = MSHTML.IIDFromString("{3050f33c-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID HTMLElementEvents2 = MSHTML.IIDFromString("{3050f60f-98b5-11cf-bb82-00aa00bdce0b}");

    public static final GUID HTMLButtonElementEvents = MSHTML.IIDFromString("{3050f2b3-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID HTMLButtonElementEvents2 = MSHTML.IIDFromString("{3050f617-98b5-11cf-bb82-00aa00bdce0b}");
    
    public static final GUID HTMLSelectElementEvents = MSHTML.IIDFromString("{3050f302-98b5-11cf-bb82-00aa00bdce0b}");
    public static final GUID HTMLSelectElementEvents2 = MSHTML.IIDFromString("{3050f622-98b5-11cf-bb82-00aa00bdce0b}");
    
    public static final GUID HTMLTextContainerEvents = MSHTML.IIDFromString("{1ff6aa72-5842-11cf-a707-00aa00c0098d}");
    public static final GUID HTMLTextContainerEvents2 = MSHTML.IIDFromString("{3050f624-98b5-11cf-bb82-00aa00bdce0b}");
      
    public static final GUID HTMLOptionButtonElementEvents = MSHTML.IIDFromString("{3050f2bd-98b5-11cf-bb82-00aa00bdce0b}");

    public static final GUID IIDIHTMLOptionElement = MSHTML.IIDFromString("{3050f211-98b5-11cf-bb82-00aa00bdce0b}");
    
    public static final GUID IIDIE6HTMLWindow = MSHTML.IIDFromString("{332c4427-26cb-11d0-b483-00c04fd90119}");
            
	/**
	 * Prints the names of every function and then every property to standard output, indexed from
	 * 0 up to the type info's cFuncs and cVars counts; each heading is printed only when its count
	 * is above zero.
	 */
	protected void showAutomation(OleAutomation automation) {
		TYPEATTR typeInfoAttributes = automation.getTypeInfoAttributes();
		
		if (typeInfoAttributes.cFuncs > 0) {
			System.out.println("Functions:");
			for (int i = 0; i < typeInfoAttributes.cFuncs; i++) {
				System.out.println("\t" + automation.getFunctionDescription(i).name);
			}
		}
		
		if (typeInfoAttributes.cVars > 0) {
			System.out.println("Property:");
			for (int i = 0; i < typeInfoAttributes.cVars; i++) {
				System.out.println("\t" + automation.getPropertyDescription(i).name);
			}
		}
	}
}
