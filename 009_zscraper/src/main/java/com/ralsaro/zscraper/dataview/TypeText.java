/*
 * Describes how a text field is extracted and holds four persisted settings: two flags for
 * trimming carriage returns and line feeds, and two strings to replace them with. getData wraps a
 * table-cell DOM node in a DataText bound to this type. callEditPropertiesDialog opens
 * DlgEditTextField, which reads and writes the settings through the getters and setters.
 */
package com.ralsaro.zscraper.dataview;

import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.dataview.ui.DlgEditTextField;

import org.w3c.dom.Node;

public class TypeText implements FieldType, IFieldAdvancedPropertis {

    @PersistentField
    private boolean trimCR = true;

    @PersistentField
    private boolean trimLF = true;

    @PersistentField
    private String replaceCR = null;

    /**
     * Defaults to a single space, while replaceCR defaults to null; the edit dialog shows null as
     * an empty box.
     */
    @PersistentField
    private String replaceLF = " ";

    public int getId() {
        return TEXT;
    }

    public Data getData(String pageURL, Node tdNode) {
        // With no cell node there is nothing to wrap, so the caller gets null instead of an empty
        // DataText.
        if (tdNode == null) {
            return null;
        }

        return new DataText(this, tdNode);
    }

    /**
     * Builds a fresh instance and copies the four settings by hand rather than calling
     * super.clone, so it never actually throws.
     */
    public Object clone() throws CloneNotSupportedException {
        TypeText copy = new TypeText();
        copy.replaceCR = this.replaceCR;
        copy.replaceLF = this.replaceLF;
        copy.trimCR = this.trimCR;
        copy.trimLF = this.trimLF;

        return copy;
    }

    public void callEditPropertiesDialog(FieldType fieldType) {
        // Edits the argument, not this; an argument that is not a TypeText throws
        // ClassCastException.
        DlgEditTextField dialog = new DlgEditTextField((TypeText)fieldType);
        dialog.open();
    }

    public String getReplaceCR() {
        return replaceCR;
    }

    public void setReplaceCR(String replaceCR) {
        this.replaceCR = replaceCR;
    }

    public String getReplaceLF() {
        return replaceLF;
    }

    public void setReplaceLF(String replaceLF) {
        this.replaceLF = replaceLF;
    }

    public boolean isTrimCR() {
        return trimCR;
    }

    public void setTrimCR(boolean trimCR) {
        this.trimCR = trimCR;
    }

    public boolean isTrimLF() {
        return trimLF;
    }

    public void setTrimLF(boolean trimLF) {
        this.trimLF = trimLF;
    }

}
