package com.ralsaro.files;

import com.ralsaro.utils.MaskNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Expands a file name mask (see {@link MaskNameGenerator}) to a name that is not taken yet, for
 * example "dir/Image${n}.png" to "dir/Image0.png", or "dir/Image1.png" when the first exists.
 * Relative names are checked against the current directory, as the callers open them.
 */
public class FileNameGenerator {

	/**
	 * A mask without a number block is only expanded: its name is returned even when the file
	 * exists, so callers can write over it or add to it.
	 */
	public static String generate(String mask) {
		Date date = new Date();
		List<String> taken = new ArrayList<String>();
		String name = MaskNameGenerator.generate(mask, date, null);
		while (new File(name).exists()) {
			taken.add(name);
			String next = MaskNameGenerator.generate(mask, date, taken.toArray(new String[taken.size()]));
			if (next.equals(name)) {
				break;
			}
			name = next;
		}
		return name;
	}
}
