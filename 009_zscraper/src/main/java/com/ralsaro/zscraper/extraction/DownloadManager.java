/*
 * Walks every row of a DataSet and downloads each image, file and HTML-file cell into a folder.
 * For each such cell it builds a destination name as the folder with a trailing slash, then the
 * field type's file mask, then an extension. It passes that name through
 * FileNameGenerator.generate and stores the result on the cell with setRealFile. Only then does it
 * call File.downloadFromURL, one cell after another in row order. The class is a stateless
 * singleton reached through getInstance.
 */
package com.ralsaro.zscraper.extraction;

import com.ralsaro.files.FileNameGenerator;
import com.ralsaro.files.FileUtils;
import com.ralsaro.ie6.utils.File;
import com.ralsaro.zscraper.dataview.Data;
import com.ralsaro.zscraper.dataview.DataFile;
import com.ralsaro.zscraper.dataview.DataHtmlFile;
import com.ralsaro.zscraper.dataview.DataImage;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataSetRow;
import com.ralsaro.zscraper.dataview.FieldType;
import com.ralsaro.zscraper.dataview.TypeFile;
import com.ralsaro.zscraper.dataview.TypeHTMLFile;
import com.ralsaro.zscraper.dataview.TypeImage;

import org.apache.log4j.Logger;

public class DownloadManager {

    private static Logger log = Logger.getLogger(DownloadManager.class);

    private DownloadManager() {
    }

    /**
     * Created eagerly when the class loads; no field is mutable, so the one instance carries no
     * state between calls.
     */
    private static DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void processDataSet(String folder, DataSet dataSet) {

        for (DataSetRow row : dataSet) {
            for (Data data : row.getData()) {
                // Null cells are skipped. Each cast relies on the type id matching the data class,
                // e.g. id FILEIMAGE with a DataImage.
                if (data != null && data.getType().getId() == FieldType.FILEIMAGE) {
                    DataImage dataImage = (DataImage) data;
                    String extension = FileUtils.getExtension(dataImage.getSrc());

                    // An image source with extension "jpg" and mask "img" gives a name ending
                    // "img.jpg". With a null or empty extension it ends at "img".
                    if (isImageExtension(extension))
                        extension = "." + extension;
                    else
                        extension = "";

                    String destName = FileUtils.appendTailSlash(folder) +
                        ((TypeImage) dataImage.getType()).getFileMask() +
                        extension;

                    // The generated name replaces the raw one, so setRealFile and the download
                    // both use the generated path rather than the bare mask.
                    destName = FileNameGenerator.generate(destName);

                    log.debug("Download image from " + dataImage.getSrc() + " to " + destName);

                    // The local path is recorded before the download call starts.
                    dataImage.setRealFile(destName);
                    File.downloadFromURL(dataImage.getSrc(), destName);
                } else if (data != null && data.getType().getId() == FieldType.FILE) {

                    DataFile dataFile = (DataFile) data;
                    String extension = FileUtils.getExtension(dataFile.getHref());

                    // Same rule as for images: the extension is appended with a dot only when it
                    // is non-null and non-empty.
                    if (isValidExtension(extension))
                        extension = "." + extension;
                    else
                        extension = "";

                    String destName = FileUtils.appendTailSlash(folder) +
                        ((TypeFile) dataFile.getType()).getFileMask() +
                        extension;

                    destName = FileNameGenerator.generate(destName);

                    log.debug("Download file from " + dataFile.getHref() + " to " + destName);

                    dataFile.setRealFile(destName);
                    File.downloadFromURL(dataFile.getHref(), destName);

                } else if (data != null && data.getType().getId() == FieldType.FILEHTML) {

                    DataHtmlFile htmlFile = (DataHtmlFile) data;
                    String extension = FileUtils.getExtension(htmlFile.getHref());

                    // HTML is the one kind that never lacks an extension: a link without one,
                    // under mask "page", gives a name ending "page.html".
                    if (isHtmlExtension(extension))
                        extension = "." + extension;
                    else
                        extension = ".html";

                    String destName = FileUtils.appendTailSlash(folder) +
                        ((TypeHTMLFile) htmlFile.getType()).getFileMask() +
                        extension;

                    destName = FileNameGenerator.generate(destName);

                    log.debug("Download html file from " + htmlFile.getHref() + " to " + destName);

                    htmlFile.setRealFile(destName);
                    File.downloadFromURL(htmlFile.getHref(), destName);
                }
            }
        }

    }

    /**
     * Returns true only for a non-null, non-empty string. isImageExtension and isHtmlExtension
     * below apply the same test.
     */
    private boolean isValidExtension(String extension) {
        if (extension == null)
            return false;

        if (extension.length() > 0)
            return true;

        return false;
    }

    private boolean isImageExtension(String extension) {
        if (extension == null)
            return false;

        if (extension.length() > 0)
            return true;

        return false;
    }

    private boolean isHtmlExtension(String extension) {
        if (extension == null)
            return false;

        if (extension.length() > 0)
            return true;

        return false;

    }

}
