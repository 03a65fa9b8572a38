/*
 * At workbench start, registers the text, XML and Excel2 data source definitions and makes this
 * bundle's classes known to Serialization, with a short alias for each data source class. It then
 * announces the plugin as loaded and hands the workbench shell to NativeWorkbookImp.
 */
package com.ralsaro.datasource.plugin;

import com.ralsaro.datasource.excel.ExcelDataSource;
import com.ralsaro.datasource.excel2.Excel2DataSource;
import com.ralsaro.datasource.excel2.Excel2DataSourceDefinition;
import com.ralsaro.datasource.text.TextDataSource;
import com.ralsaro.datasource.text.TextDataSourceDefinition;
import com.ralsaro.datasource.xml.XMLDataSource;
import com.ralsaro.datasource.xml.XMLDataSourceDefinition;
import com.ralsaro.excel.nativeimp.NativeWorkbookImp;
import com.ralsaro.serialization.Serialization;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.datasource.DataSourceDefinitionProvider;

import org.eclipse.ui.IStartup;

public class Startup implements IStartup {

    public void earlyStartup() {
        DataSourceDefinitionProvider.addDataSourceDefinition(TextDataSourceDefinition.getInstance());
        DataSourceDefinitionProvider.addDataSourceDefinition(XMLDataSourceDefinition.getInstance());
        DataSourceDefinitionProvider.addDataSourceDefinition(Excel2DataSourceDefinition.getInstance());
        Serialization.getInstance().addClassLoader(getClass().getClassLoader());
        Serialization.getInstance().addAlias("textdatasource", TextDataSource.class);
        Serialization.getInstance().addAlias("xmldatasource", XMLDataSource.class);
        // ExcelDataSource gets an alias, but unlike the other three classes no definition is
        // registered for it above.
        Serialization.getInstance().addAlias("exceldatasource", ExcelDataSource.class);
        Serialization.getInstance().addAlias("excel2datasource", Excel2DataSource.class);
        // Fired only after the definitions and aliases are in place.
        ProjectWorkbench.instance().fireDataSourcePluginLoaded();
        NativeWorkbookImp.setShell(ProjectWorkbench.instance().getShell());        
    }
}
