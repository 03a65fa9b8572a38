package com.ralsaro.security;

import com.ralsaro.registration.sequrity.KeyExtractor;
import com.ralsaro.registration.sequrity.KeyGenerator;
import com.ralsaro.registration.sequrity.RegEntry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Properties;

public class SecurityManager {

    private static SecurityManager instance = null;
    private boolean licFound;
    private boolean licValid;
    private KeyExtractor keyExtractor;
    private RegEntry regEntry;

    private SecurityManager() {
        licFound = false;
        licValid = false;
        keyExtractor = new KeyExtractor();
        regEntry = null;
    }

    /**
     * static and synchronized method for getting current
     * instance of {@link SecurityManager} object.
     * @return static instance of {@link SecurityManager} object.
     */
    public synchronized static SecurityManager getInstance() {
        if (instance == null) {
            instance = new SecurityManager();
            // Loading runs inside the synchronized block, so the first caller waits until the
            // license has been read and no caller sees an uninitialized instance.
            instance.initialize();
        }
        return instance;
    }

    /**
     * Method for internal initialization of license
     */
    private void initialize() {

        licFound = false;
        licValid = false;

        // Any failure leaves the flags false; licFound becomes true only after the license file
        // has been fully read.
        try {

            // load public key
            String publicKey = null;
            Properties keyProperties = new Properties();
            // The public key comes from the plugin bundle entry "key.z", read as properties under
            // "public_key".
            URL entry = SecurityPlugin.getDefault().getBundle().getEntry("key.z");
            if (entry==null) throw new Exception("Key file not found");
            keyProperties.load(entry.openStream());
            publicKey = keyProperties.getProperty("public_key");
            if (publicKey==null) throw new Exception("Public key not found");
            keyExtractor.setPublicKey(publicKey);

            // load license
            // assign local variables
            BufferedReader in = null;
            StringBuilder licenseBuilder = new StringBuilder();
            String temp;

            // initialization of reading file
            in = new BufferedReader(new FileReader(getLicenseFilePath()));

            // reading license file
            while ((temp = in.readLine()) != null) {
                // Lines are joined without separators, so line breaks in the license file do not
                // reach the decoder.
                licenseBuilder.append(temp);
            }

            // close file reader
            in.close();

            // license was found
            licFound = true;

            // decoding license file
            keyExtractor.decode(licenseBuilder.toString());

            // check license
            licValid = keyExtractor.isValid();

            // additional checking license
            if (licValid == true) {

                // get RegEntry from license file
                regEntry = keyExtractor.getRegEntry();

                // verify product Id
                licValid = regEntry.getProductId().equals( "websundew" );
            }
        } catch (Exception ex) {
        }

    }

    private String getLicenseFilePath() {
        // The install area must end with a separator because "license/lic.txt" is appended
        // directly, e.g. "file:/C:/app/" gives "C:/app/license/lic.txt".
        return new StringBuilder(System.getProperty("osgi.install.area").replace("file:/", "")).append("license/lic.txt").toString();
    }

    /**
     * @return true if license file found.
     */
    public boolean isLicFound() {
        return licFound;
    }

    /**
     * @return true if license are correct and valid.
     */
    public boolean isLicValid() {
        return licValid;
    }

    /**
     * @return date of expiration
     */
    public Date getExpirationDate() {
        return regEntry == null ? null : regEntry.getExpDate();
    }

    /**
     * @return if it trial license.
     */
    public boolean isTrial() {
        // With no registration entry the license counts as trial.
        return regEntry == null ? true : regEntry.isTrial();
    }

    /**
     * @return user name.
     */
    public String getUserName() {
        return regEntry == null ? null : regEntry.getPerson();
    }

    /**
     * @return user email.
     */
    public String getEmail() {
        return regEntry == null ? null : regEntry.getEmail();
    }

    /**
     * Method for setting new license
     * @param license - License string (Encoded registration key content)
     */
    public void setLicense(String license) throws IOException {
        // decoding license
        keyExtractor.decode(license);
        // check for valid license
        if (keyExtractor.isValid() == true) {
            // write to file
            BufferedWriter out = new BufferedWriter(new FileWriter(getLicenseFilePath()));
            // Only the decoder's validity is checked before writing; initialize then also requires
            // the product id.
            out.write(license);
            out.close();
            // refresh license
            initialize();
        }
    }

    /**
     * Method for checking license.
     * @param license - License string (Encoded registration key content)
     * @return True if license valid and False in otherwise.
     */
    public boolean isLicenseValid(String license) {
        // decoding license
        keyExtractor.decode(license);
        // return license status
        return keyExtractor.isValid();
    }

    /**
     * Method is used to check if current license is timeless.
     * @return true if the license is not a trial and has no expiration date
     * or expires no earlier than the licensed expiration date.
     */
    public boolean isTimelessLicense() {
        if (regEntry == null) {
            return false;
        }

        // A trial license is never timeless; a non-trial one without an expiration date always is.
        if ((regEntry.getExpDate() == null) || (regEntry.isTrial() == true)) {
            return !regEntry.isTrial();
        }

        // An expiration date on or after the licensed expiration date counts as timeless.
        if (regEntry.getExpDate().after(KeyGenerator.getLicensedExpDate())
                || regEntry.getExpDate().equals(KeyGenerator.getLicensedExpDate())) {
            return true;
        }
        return false;
    }

    /**
     * @return true if expiration date is in past of false in otherwise.
     */
    public boolean isExpired() {
        if (regEntry == null) {
            return true;
        }
        // A missing expiration date counts as expired here, although isTimelessLicense treats it
        // as timeless for non-trial licenses.
        if (regEntry.getExpDate() == null) {
            return true;
        }
        try {
            return regEntry.getExpDate().before(new Date());
        } catch (Throwable ignore) {
        }
        // Reached only if the date comparison throws, which is also treated as expired.
        return true;
    }
}
