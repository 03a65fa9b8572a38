/*
 * Checks that FileNameGenerator takes the lowest free number for a ${n} mask and returns a plain
 * name even when that file exists.
 */
package com.ralsaro.files;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileNameGeneratorTest {
	@TempDir
	Path dir;

	@Test
	void givesTheFirstFreeNameForAMask() throws Exception {
		new File(dir.toFile(), "Image0.png").createNewFile();
		new File(dir.toFile(), "Image1.png").createNewFile();
		new File(dir.toFile(), "Image3.png").createNewFile();

		// Image0 and Image1 are taken, so the result is 2; Image3 does not push it to 4.
		assertEquals(dir + "/Image2.png", FileNameGenerator.generate(dir + "/Image${n}.png"));
	}

	@Test
	void keepsAnExistingNameWhenTheMaskHasNoNumber() throws Exception {
		new File(dir.toFile(), "out.csv").createNewFile();

		assertEquals(dir + "/out.csv", FileNameGenerator.generate(dir + "/out.csv"));
	}
}
