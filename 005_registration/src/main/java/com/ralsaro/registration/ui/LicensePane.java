/*
 * Lays out the decoded license fields as a four-row grid of label and field pairs. The getters
 * hand out the live components, so the owner writes values straight into them.
 */
package com.ralsaro.registration.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LicensePane extends JPanel {
        /**
         * The constructor arguments are column counts that set each field's preferred width; the
         * layout may still stretch them horizontally.
         */
        private JTextField id = new JTextField(8);
        private JTextField licenseId = new JTextField(8);
        private JTextField version = new JTextField(5);
        private JTextField person = new JTextField(12);
        private JTextField email = new JTextField(64);
        private JTextField expDate =  new JTextField(64);
        private JCheckBox trial = new JCheckBox();
        
        public LicensePane() {
            setLayout(new GridBagLayout());
            // c1 places labels with no fill or weight, while c makes fields fill and stretch. Both
            // are moved together, so each row alternates label at column 0, field at 1, label at
            // 2, field at 3.
            GridBagConstraints c1 = new GridBagConstraints();
            c1.gridy = 0;
            c1.gridx = 0;

            GridBagConstraints c = new GridBagConstraints();
            c.weightx = 100;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridy = 0;
            c.gridx = 0;

            add(new JLabel("ID"), c1);
            c.gridx++;c1.gridx++;
            add(id, c);
            c.gridx++;c1.gridx++;
            add(new JLabel("Version"), c1);
            c.gridx++;c1.gridx++;
            add(version, c);

            // Returns to column 0 on the next row; for example the Person label goes to (0,1), its
            // field to (1,1), the Email label to (2,1) and the email field to (3,1).
            c.gridx = c1.gridx = 0; c.gridy++; c1.gridy++;
            add(new JLabel("Person"), c1);
            c.gridx++;c1.gridx++;
            add(person, c);
            c.gridx++;c1.gridx++;
            add(new JLabel("Email"), c1);
            c.gridx++;c1.gridx++;
            add(email, c);

            c.gridx = c1.gridx = 0; c.gridy++; c1.gridy++;
            add(new JLabel("LicenceID"), c1);
            c.gridx++;c1.gridx++;
            add(licenseId, c);
            c.gridx++;c1.gridx++;
            add(new JLabel("ExpData"), c1);
            c.gridx++;c1.gridx++;
            add(expDate, c);

            // The last row holds only one pair, the Trial label and its checkbox.
            c.gridx = c1.gridx = 0; c.gridy++; c1.gridy++;
            add(new JLabel("Trial"), c1);
            c.gridx++;c1.gridx++;
            add(trial, c);
            
        }

        /**
         * Returns the component itself rather than its text, so callers set or read the value
         * directly.
         */
        public JTextField getId() {
            return id;
        }

        public JTextField getLicenseId() {
            return licenseId;
        }

        public JTextField getVersion() {
            return version;
        }

        public JTextField getPerson() {
            return person;
        }

        public JTextField getEmail() {
            return email;
        }
        
        public JTextField getExpDate() {
            return expDate;
        }
        
        public JCheckBox getTrial() {
            return trial;
        }
        
    }
