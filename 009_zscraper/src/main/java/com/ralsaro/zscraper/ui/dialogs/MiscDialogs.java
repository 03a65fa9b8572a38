/*
 * Asks the user whether a page may open a popup window, and skips the question once the preference
 * store records that popups are always allowed.
 */
package com.ralsaro.zscraper.ui.dialogs;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.plugin.preferences.MiscPreferneces;

import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;

public class MiscDialogs {

	public static boolean queryPopup(String parentURL) {

		IPreferenceStore store = MiscPreferneces.getStore();
		// MessageDialogWithToggle stores "always" under this key when its toggle is checked and OK
		// is pressed, so later calls return true here without showing a dialog.
		if (store.contains("allow_popups")
				&& store.getString("allow_popups").equals("always")) {
			return true;
		}

		MessageDialogWithToggle box = MessageDialogWithToggle.openOkCancelConfirm(ProjectWorkbench.instance()
				.getShell(),"Popup", "Open popup window from \""
						+ parentURL + "\" ?",
				"&Always allow popups", false, MiscPreferneces.getStore(),
				"allow_popups");
		
		int returnCode = box.getReturnCode();
        // Window.OK is the OK button id; Cancel or closing the window gives false.
        if (returnCode == Window.OK) {
            return true;
        }
		return false;
	}
}
