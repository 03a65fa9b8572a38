/*
 * User-defined macro parameter with a name, description, type code, persisted default value and a
 * set of entries. Each entry pairs a WebMacroItem with one of its InputData. Values are held as
 * string arrays, and the typed getters read the first element; booleans are held as "true" or
 * "false". The current value has no PersistentField annotation, so only the default is persisted.
 * Equality and hashing use the entry set alone, so two parameters linked to the same inputs are
 * equal whatever their names.
 */
package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.project.INamedItem;

import java.util.HashSet;
import java.util.Set;

public class WebMacroParam implements INamedItem
{
    /**
     * Type codes; UNKNOWN is also what getDefaultIntValue returns when parsing fails.
     */
    public static final int UNKNOWN   = -1;
    public static final int TEXT      = 0;
    public static final int CHECKBOX  = 1;
    public static final int PASSWORD  = 2;
    public static final int LIST      = 3;
    public static final int DROP_DOWN = 4;
    public static final int RADIO     = 5;

	/**
	 * Links one recorded input to the item it belongs to; the set of these decides which inputs a
	 * parameter feeds.
	 */
	public static final class Entry {
		
		@PersistentField
		private InputData inputData;
		@PersistentField
		private WebMacroItem webMacroItem;
		
		public Entry(WebMacroItem webMacroItem, InputData inputData) {
			this.webMacroItem = webMacroItem;
			this.inputData    = inputData;
		};
		
		@Override
		public boolean equals(Object obj){
			// Two entries match when both the input data and the item are equal by their own
			// equals methods.
			if ((obj == null) || !(obj instanceof Entry)) return false;
			Entry entry = (Entry)obj;
			if (inputData == null && entry.inputData != null) return false;
			if (webMacroItem == null && entry.webMacroItem != null) return false;
			if (webMacroItem == null && inputData == null) return true;
			if (inputData.equals(entry.inputData) && webMacroItem.equals(entry.webMacroItem)) return true;
			return false;
		}
		
		@Override
		public int hashCode(){
			// Sum of the two field hashes, so entries that are equal by both fields hash alike.
			return inputData.hashCode() + webMacroItem.hashCode();
		}

		public InputData getInputData() {
			return inputData;
		}
		
		public WebMacroItem getWebMacroItem(){
			return webMacroItem;
		}
		
	}
    @PersistentField
    private String name;
    @PersistentField
    private String description;
    /**
     * Starts as one empty string, so the first-element getters work before a default is set.
     */
    @PersistentField
    private String[] defaultValue = {""};
    @PersistentField
    private int type = UNKNOWN;
    @PersistentField
	private Set<Entry> entries = new HashSet<Entry>();
	/**
	 * Current value, not persisted; the scalar setters wrap their argument into a one-element
	 * array.
	 */
	private String[] value = {""};

    public WebMacroParam() {
    	value = new String[] {""};
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String[] getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * Parses the first default element, e.g. "42" gives 42, while "abc" gives UNKNOWN (-1).
     */
    public int getDefaultIntValue(){
        try {
            return Integer.parseInt(getDefaultValue()[0]);
        } catch (NumberFormatException e){
            return UNKNOWN;
        }
    }

    public String getDefaultStrValue(){
        return getDefaultValue()[0];
    }
    
    public boolean getDefaultBoolValue()
    {
        // True only for "true" in any letter case, e.g. "TRUE"; other text, such as "yes", is
        // false.
        return getDefaultStrValue().equalsIgnoreCase( Boolean.TRUE.toString() );
    }

    public void setDefaultValue(String[] defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        setDefaultValue( new String[]{defaultValue} );
    }

    public void setDefaultValue(boolean defaultValue)
    {
        // Stored as Boolean's "true" or "false" text, so getDefaultBoolValue reads it back
        // unchanged.
        setDefaultValue( new String[]{ defaultValue ? Boolean.TRUE.toString() : Boolean.FALSE.toString()} );
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

	public String[] getValue() {
		return value;
	}
	
	public String getStrValue(){
		return getValue()[0];
	}
	
	public Integer getIntValue(){
		try {
		    // Unlike getDefaultIntValue, a non-numeric value gives null here rather than UNKNOWN.
		    return Integer.parseInt(getStrValue());
		} catch (NumberFormatException e){
		    return null;
		}
	}

	public Boolean getBoolValue(){
	    return getStrValue().equalsIgnoreCase( Boolean.TRUE.toString() );
	}

	public void setValue(String[] value){
		this.value = value;
	}
	
	public void setValue(String value){
		setValue(new String[]{value});
	}
	
	public void setValue(boolean value){
	    setValue(new String[]{value ? Boolean.TRUE.toString() : Boolean.FALSE.toString()});
	}

	public void setValue(int value){
	    // Stored as decimal text, e.g. 7 becomes {"7"}, so getIntValue returns 7.
	    setValue(Integer.toString(value));
	}
	
	public void addEntry(WebMacroItem webMacroItem, InputData inputData){
		Entry entry = new Entry(webMacroItem, inputData);
		// Set membership uses Entry.equals, so linking the same item and input twice keeps one
		// entry.
		if (!entries.contains(entry)) entries.add(entry);
	}
	
	public Entry[] getEntries(){
		// Returns a copied array in HashSet iteration order, not insertion order.
		return entries.toArray(new Entry[entries.size()]);
	}
	
	public boolean containsInputData(InputData inputData){
		// True when any entry's input equals the given one, whichever item it came from.
		for(Entry entry : entries) 
			if (entry.inputData.equals(inputData)) return true;
		return false;
	}
	
	@Override
	public boolean equals(Object obj){
		if ((obj == null) || !(obj instanceof WebMacroParam)) return false;
		WebMacroParam param = (WebMacroParam)obj;
		// Name, type and values are ignored; only the linked entries decide equality.
		return param.entries.equals(entries);
	}
	
	@Override
	public int hashCode(){
		return entries.hashCode();
	}
}
