package com.ralsaro.excel.drivers;

import com.ralsaro.excel.nativeimp.NativeExcelDriver;
import com.ralsaro.excel.poiimp.PoiExcelDriver;

/**
 * The known Excel drivers. getDrivers and getNames keep the same order, so an index into one is
 * an index into the other.
 */
public class ExcelDriversProvider {

	private static ExcelDriversProvider instance = new ExcelDriversProvider();

	private IExcelDriver[] drivers = new IExcelDriver[] { new PoiExcelDriver(), new NativeExcelDriver() };

	public static ExcelDriversProvider getInstance() {
		return instance;
	}

	private ExcelDriversProvider() {
	}

	public IExcelDriver[] getDrivers() {
		return drivers;
	}

	public String[] getNames() {
		String[] names = new String[drivers.length];
		for (int i = 0; i < drivers.length; i++) {
			names[i] = drivers[i].getName();
		}
		return names;
	}

	/**
	 * Returns null for an unknown id.
	 */
	public IExcelDriver getDriverFromId(int id) {
		for (IExcelDriver driver : drivers) {
			if (driver.getId() == id) {
				return driver;
			}
		}
		return null;
	}

	/**
	 * Returns -1 for null or an unknown driver.
	 */
	public int getIndexOfDriver(IExcelDriver driver) {
		for (int i = 0; i < drivers.length; i++) {
			if (drivers[i] == driver) {
				return i;
			}
		}
		return -1;
	}
}
