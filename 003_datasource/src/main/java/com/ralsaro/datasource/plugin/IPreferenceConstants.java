package com.ralsaro.datasource.plugin;

/**
 * Access to the bundle preferences.
 */
public interface IPreferenceConstants {
    
    /**
     * Keys are stored under the "com.ralsaro.datasource" node. Renaming a key leaves values
     * users have already saved unreachable.
     */
    String CSV_WRITE_HEADER = "csv_write_header";
    String CSV_SEPARATOR = "csv_separator";
    String CSV_FIXED_WIDTH = "csv_fixed_width";
    String CSV_FIELD_WIDTH = "csv_field_width";
    String XML_WRITE_DTD = "xml_write_dtd";
    String XML_HEADER = "xml_header";
    String XML_ROOT_NODE = "xml_root_node";
    String EXCEL_CREATE_SHEET = "excel_create_sheet";
    String EXCEL_SHEET_NAME = "excel_sheet_name";
    String EXCEL2_CREATE_SHEET = "excel2_create_sheet";
    String EXCEL2_SHEET_NAME = "excel2_sheet_name";
    String EXCEL2_DRIVER = "excel2_driver";
    String EXCEL2_EMBED_IMAGES = "excel2_embed_images";
}
