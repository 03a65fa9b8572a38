/*
 * Records filling and submitting the local site's form through WebMacroRecordController, then
 * replays the result as a WebMacro and checks that it reaches the same result page. The recorded
 * item is caught by putting a capturing WizardController into the shared ProjectWorkbench
 * controller map for the duration of stop(), and the original is put back afterwards. The second
 * test builds an item by hand without a browser. It attaches a list parameter to a select and
 * checks how ParamValueAdapter turns the parameter into option choices, and into null for a field
 * the parameter set does not name.
 */
package com.ralsaro.zscraper.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.ie6.IClickable;
import com.ralsaro.zscraper.SiteFixture;
import com.ralsaro.zscraper.extraction.ParamValueAdapter;
import com.ralsaro.zscraper.model.IController;
import com.ralsaro.zscraper.model.webmacro.InputData;
import com.ralsaro.zscraper.model.webmacro.InputValue;
import com.ralsaro.zscraper.model.webmacro.OptionValue;
import com.ralsaro.zscraper.model.webmacro.SelectValue;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.model.webmacro.WebMacroParam;
import com.ralsaro.zscraper.model.webmacro.WebMacroParamSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLSelectElement;

/**
 * Record: browsing recorded on the local site's form page and replayed by the controller; and how
 * parameter values take the place of recorded ones on replay.
 */
class WebMacroRecordPlayTest {

	@Test
	void typingAChoiceAndASubmitAreRecordedAndReplayedToTheSameResultPage() throws Exception {
		// The fixture is closed in the finally block, so the browser and site are released even
		// when an assertion fails.
		SiteFixture site = new SiteFixture();
		try {
			WebMacroRecordController macros = WebMacroRecordController.getInstance();
			site.open("form.html");
			// Recording begins while form.html is showing, and that page is the start address
			// checked after stop().
			macros.startRecord();
			Node form = site.browser().getDocument2();
			((HTMLInputElement) NodeSelector.getNode(form, "html.body.form.p.input")[0]).setValue("desk");
			((HTMLInputElement) NodeSelector.getNode(form, "html.body.form.p[1].input")[0]).setValue("Paris");
			((HTMLSelectElement) NodeSelector.getNode(form, "html.body.form.p[2].select")[0]).setSelectedIndex(2);
			((IClickable) NodeSelector.getNode(form, "html.body.form.p[3].input")[0]).click();
			// The expected address carries the three edits: q=desk, city=Paris, and colour=blue,
			// which is the option at selected index 2.
			String result = site.url("result.html?q=desk&city=Paris&colour=blue");
			// Both conditions must hold before stopping: the result URL alone can be reached
			// before its document is ready.
			site.waitFor(() -> site.browser().getUrl().equals(result) && site.browser().isDocumentAvailable());

			// Stop hands the recorded pages and the start address to the New Web Macro wizard,
			// whose pages need the plug-in's images; here the wizard controller keeps them
			List<Object> handed = new ArrayList<Object>();
			// The current wizard controller is kept so the finally block can restore it in the
			// shared map, where later tests would otherwise find the capturing one.
			IController wizards = ProjectWorkbench.getWizardController();
			// The override adds the start address first and then the items, which gives the order
			// read back by index below.
			ProjectWorkbench.getControllers().put(WizardController.class, new WizardController() {
				public void callAddWebMacroWizard(List<WebMacroItem> items, String startUrl) {
					handed.add(startUrl);
					handed.addAll(items);
				}
			});
			try {
				macros.stop();
			} finally {
				ProjectWorkbench.getControllers().put(WizardController.class, wizards);
			}
			// Two entries mean one start address plus a single item, so the whole fill-and-submit
			// was recorded as one WebMacroItem.
			assertEquals(2, handed.size());
			assertEquals(site.url("form.html"), handed.get(0));
			WebMacroItem item = (WebMacroItem) handed.get(1);
			// as the wizard's Finish makes it
			WebMacro macro = new WebMacro((String) handed.get(0));
			macro.addItem(item);
			// Index 0 of the input data is the q field and index 2 is the select; index 1, the
			// city field, is not checked here.
			assertEquals("desk", ((InputValue) item.getInputData(false)[0]).getValue());
			assertEquals(2, ((SelectValue) item.getInputData(false)[2]).getSelectedIndex());
			// the page's options stand in an option group, inside the select
			assertEquals(3, ((SelectValue) item.getInputData(false)[2]).getOptions().length);
			// The single web action is the click on the submit input.
			assertEquals(1, item.getWebActions().length);

			// Playback starts from a different page, so reaching the result shows that the macro
			// leads from its own start address.
			site.open("index.html");
			macros.playMacro(macro, false);
			// Playback runs on after playMacro returns; the URL is read only once isBusy turns
			// false.
			site.waitFor(() -> !macros.isBusy());
			assertEquals(result, site.browser().getUrl());
		} finally {
			site.close();
		}
	}

	@Test
	void aListParameterChoosesTheOptionsItNamesAndAFieldWithoutParameterKeepsItsRecordedValue() {
		// The item is built in memory, so this test needs no site or browser.
		WebMacroItem item = new WebMacroItem("http://127.0.0.1/form.html");
		item.addInputValue(new NodePath("html.body.form.p.input"), "text", "q", "lamp", false);
		SelectValue colour = item.addSelectValue(new NodePath("html.body.form.p[2].select"), "colour", 0);
		OptionValue red = item.addOption(new NodePath("html.body.form.p[2].select.option"), "red", true);
		OptionValue blue = item.addOption(new NodePath("html.body.form.p[2].select.option[2]"), "blue", false);
		// The parameter below is entered on the select only, while the checks ask about the
		// options, so each option is tied to its select here.
		red.setParent(colour);
		blue.setParent(colour);
		WebMacroParam colours = new WebMacroParam();
		colours.setType(WebMacroParam.LIST);
		// Of these values, blue names a recorded option and green names none. Red is absent, so it
		// is expected to come out unselected even though it was recorded as selected.
		colours.setValue(new String[] { "green", "blue" });
		colours.addEntry(item, colour);
		WebMacroParamSet params = new WebMacroParamSet();
		params.addParam(colours);
		// as WebMacroRecordController.playMacro answers the values
		ParamValueAdapter values = new ParamValueAdapter() {
			public WebMacroParam getValue(WebMacroItem webMacroItem, InputData inputData) {
				return params.getValue(inputData);
			}
		};

		assertEquals(Boolean.TRUE, values.getBoolValue(item, blue));
		assertEquals(Boolean.FALSE, values.getBoolValue(item, red));
		// The q input has no entry in the parameter set, so its string value is null and the
		// recorded "lamp" stays in force on replay.
		assertNull(values.getStrValue(item, item.getInputData(false)[0]));
	}
}
