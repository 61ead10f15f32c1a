package excel;

/**
 * Base of the workbook exports; an export is made from the file it is given.
 */
public abstract class ExcelExport {

	protected ExcelExport(String dateiName) {
	}
}
