/*
 * Shows a window for checking an encoded registration key against an RSA public key and displaying
 * the fields it decodes to. One KeyExtractor is shared by the whole frame. The public key reaches
 * it from a properties file at startup and then from every edit of the public key text area. The
 * Decode button passes the encoded text to it and reads the result back into a LicensePane. The
 * constructor builds the UI before loading properties, because loading writes into a text area
 * that initUI creates.
 */
package com.ralsaro.registration.ui;

import com.ralsaro.registration.sequrity.KeyExtractor;
import com.ralsaro.registration.sequrity.RegEntry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CheckKeyFrame extends JFrame {
    /**
     * Holds the current public key and the outcome of the last decode. The listener,
     * loadProperties and the Decode action all work on this same instance.
     */
    KeyExtractor keyExtractor = new KeyExtractor();
    private JTextArea publicKeyField;
    JTextArea encodedField;
    LicensePane licensePane;
    

    public CheckKeyFrame() {
        // Closing the window ends the whole JVM, so the frame works as a standalone application.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setSize(600, 500);
        initUI();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window using its size set above; on a 1920x1080 screen a 600x500 frame lands
        // at (660, 290).
        setLocation((screenSize.width - getSize().width) / 2, (screenSize.height - getSize().height) / 2);
        setTitle("Tobin's RSA Keys Checker 1.0");
        
        // Must come after initUI, since loadProperties calls setText on publicKeyField.
        loadProperties();
    }

    // Reads the public key from the "keys.z" properties file in the working directory
    private void loadProperties() {
        Properties keyProperties = new Properties();

        // If the file is missing or unreadable, the trace is printed and the Properties stay
        // empty, so getProperty below returns null.
        try {
            keyProperties.load(new FileInputStream("keys.z"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String pubKeyStr = keyProperties.getProperty("public_key");

        // A null key is passed on unchanged here; only the text area gets an empty string in its
        // place.
        keyExtractor.setPublicKey(pubKeyStr);

        // setText fires document events, so when the text is not empty the listener calls
        // setPublicKey again with the same string.
        publicKeyField.setText(pubKeyStr == null ? "" : pubKeyStr);
    }

    private void initUI() {
        setLayout(new BorderLayout());

        JPanel encPane = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // Labels sit in rows 0 and 2 and text areas in rows 1 and 3; both areas have equal
        // weights, so they share extra height evenly.
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        encPane.add(new JLabel("Public Key"), c);

        c = new GridBagConstraints();
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 100;
        c.weighty = 100;

        publicKeyField = new JTextArea();
        publicKeyField .setLineWrap(true);
        // Keep the extractor's public key in sync with the text area
        publicKeyField.getDocument().addDocumentListener(new DocumentListener() {
            // Pushes the full text on every insert, remove or attribute change, so the extractor
            // sees each partial key while the user types.
            private void updateKeyField() {
                keyExtractor.setPublicKey(publicKeyField.getText());
            }

            public void insertUpdate(DocumentEvent e) {
                updateKeyField();
            }

            public void removeUpdate(DocumentEvent e) {
                updateKeyField();
            }

            public void changedUpdate(DocumentEvent e) {
                updateKeyField();
            }
        });
        
        
        encPane.add(new JScrollPane(publicKeyField), c);

        c = new GridBagConstraints();
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        encPane.add(new JLabel("Encoded"), c);

        c = new GridBagConstraints();
        c.gridy = 3;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 100;
        c.weighty = 100;

        encodedField = new JTextArea();
        encPane.add(new JScrollPane(encodedField), c);

        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());
        licensePane = new LicensePane();
        pane.add(licensePane, BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, encPane, pane);

        // Gives 90% of any extra height to the key and encoded areas and 10% to the license pane.
        split.setResizeWeight(0.9d);
        add(split, BorderLayout.CENTER);

        add(new JButton(new AbstractAction("Decode") {
            public void actionPerformed(ActionEvent e) {
                // The decode return value is only printed; the fields shown come from the
                // extractor's state after the call, through getRegEntry and isValid.
                String decode = keyExtractor.decode(encodedField.getText());
                RegEntry regEntry = keyExtractor.getRegEntry();
                
                // Each field is guarded by isValid, so a failed decode blanks the pane and
                // regEntry is only read when the decode is valid.
                licensePane.getId().setText(keyExtractor.isValid() ? regEntry.getProductId() : "");
                licensePane.getVersion().setText(keyExtractor.isValid() ? regEntry.getVersion() : "");
                licensePane.getLicenseId().setText(keyExtractor.isValid() ? regEntry.getLicenseId() : "");
                licensePane.getPerson().setText(keyExtractor.isValid() ? regEntry.getPerson() : "");
                licensePane.getEmail().setText(keyExtractor.isValid() ? regEntry.getEmail() : "");
                
                // Shown as day/month/year through the shared formatter.
                licensePane.getExpDate().setText(keyExtractor.isValid() ? ZDateFormat.getInstance().format(regEntry.getExpDate()) : "");
                licensePane.getTrial().setSelected(keyExtractor.isValid() ? regEntry.isTrial() : false);
                
                System.out.println(decode);
            }
        }), BorderLayout.EAST);
        

    }


    public static void main(String[] args) {
        try {
            // Put before the frame is created so that its split pane picks up this border; any
            // startup exception exits with status 0.
            UIManager.put("SplitPane.border", new ZSplitPaneBorder());
            new CheckKeyFrame().setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
    }
}
