/*
 * Checks that Serialization's XStream writes only fields marked @PersistentField and rebuilds
 * shared references on reading. Project and Item point to each other, and each Item is in both
 * items and byName, so the graph that is read back must keep one object for each item.
 */
package com.ralsaro.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SerializationTest {
	static class Project {
		@PersistentField
		String name;
		@PersistentField
		List<Item> items = new ArrayList<Item>();
		@PersistentField
		Map<String, Item> byName = new HashMap<String, Item>();
		String openFolder;
	}

	static class Item {
		@PersistentField
		String name;
		@PersistentField
		Project project;
		int selected;

		Item(String name, Project project) {
			this.name = name;
			this.project = project;
		}
	}

	@Test
	void writesOnlyPersistentFieldsAndReadsTheGraphBack() {
		Project project = new Project();
		project.name = "shop";
		project.openFolder = "/tmp/shop";
		for (String name : new String[] {"price", "title"}) {
			Item item = new Item(name, project);
			item.selected = 3;
			project.items.add(item);
			project.byName.put(name, item);
		}
		// The alias makes the root element <project> instead of the class name.
		Serialization.getInstance().addAlias("project", Project.class);
		XStream stream = Serialization.getInstance().getStream();

		String xml = stream.toXML(project);
		assertTrue(xml.startsWith("<project>"));
		assertFalse(xml.contains("openFolder"));
		assertFalse(xml.contains("selected"));

		Project read = (Project) stream.fromXML(xml);
		assertEquals("shop", read.name);
		assertNull(read.openFolder);
		assertEquals(2, read.items.size());
		Item price = read.items.get(0);
		assertEquals("price", price.name);
		assertEquals(0, price.selected);
		// assertSame checks identity: the back reference and the map values must be the same
		// objects as in the items list.
		assertSame(read, price.project);
		assertSame(price, read.byName.get("price"));
		assertSame(read.items.get(1), read.byName.get("title"));
	}
}
