package de.archimedon.base.util.excel.excelExporter;

import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;

/**
 * Writes one sheet of a new workbook through a cursor: a selected row and a selected cell, which
 * each writeNewCell moves one cell to the right. After writeDocument, the Excel part formats the
 * written file through COM automation; it takes the sheet as a Dispatch.
 */
public class XmlExportToExcelMaker {

	private final String dateiname;
	private final HSSFWorkbook workbook;
	private final HSSFSheet sheet;
	private int selectedRow = -1;
	private int selectedCell = -1;

	/**
	 * The sheet prints in landscape when querformat is set, fitted to seitenBreit pages wide and
	 * seitenHoch pages tall; 0 for both prints at full size over as many pages as it needs. The
	 * sheet goes into the styles' workbook.
	 */
	public XmlExportToExcelMaker(String dateiname, String sheetName, int seitenBreit, int seitenHoch, AbstractExcelStyles styles,
			boolean querformat) {
		this.dateiname = dateiname;
		this.workbook = styles.getWorkbook();
		this.sheet = workbook.createSheet(sheetName);
		sheet.getPrintSetup().setLandscape(querformat);
		sheet.getPrintSetup().setFitWidth((short) seitenBreit);
		sheet.getPrintSetup().setFitHeight((short) seitenHoch);
		sheet.setAutobreaks(seitenBreit > 0 || seitenHoch > 0);
	}

	public String getDateiname() {
		return dateiname;
	}

	public HSSFSheet getSelectedSheet() {
		return sheet;
	}

	/**
	 * Appends a row after the last one and selects it, with the cell before column 0.
	 */
	public void insertRow() {
		selectedRow = sheet.getPhysicalNumberOfRows();
		sheet.createRow(selectedRow);
		selectedCell = -1;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	public int getSelectedCell() {
		return selectedCell;
	}

	public void setSelectedCell(int selectedCell) {
		this.selectedCell = selectedCell;
	}

	/**
	 * Moves one cell to the right and answers the new cell there.
	 */
	public HSSFCell insertCell() {
		return sheet.getRow(selectedRow).createCell(++selectedCell);
	}

	/**
	 * A null value leaves the new cell empty, with the style.
	 */
	public void writeNewCell(String value, HSSFCellStyle style) {
		final HSSFCell cell = insertCell();
		cell.setCellStyle(style);
		if (value != null) {
			cell.setCellValue(value);
		}
	}

	public void writeNewCell(Date value, HSSFCellStyle style) {
		final HSSFCell cell = insertCell();
		cell.setCellStyle(style);
		if (value != null) {
			cell.setCellValue(value);
		}
	}

	public void writeNewCell(double value, HSSFCellStyle style) {
		final HSSFCell cell = insertCell();
		cell.setCellStyle(style);
		cell.setCellValue(value);
	}

	/**
	 * For a whole number such as a year.
	 */
	public void writeNewCell(int value, HSSFCellStyle style) {
		writeNewCell((double) value, style);
	}

	public void addMergedRegion(int firstRow, int firstCol, int lastRow, int lastCol) {
		sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstCol, lastCol));
	}

	public void gruppiereZeilen(int vonZeile, int bisZeile) {
		sheet.groupRow(vonZeile, bisZeile);
	}

	public void gruppiereSpalten(int vonSpalte, int bisSpalte) {
		sheet.groupColumn(vonSpalte, bisSpalte);
	}

	public void createFreezePane(int spalte, int zeile) {
		sheet.createFreezePane(spalte, zeile);
	}

	public HSSFHeader getHeader() {
		return sheet.getHeader();
	}

	/**
	 * Centres the format in the footer, with the page number and the page count as its two
	 * arguments.
	 */
	public void setStandardFooter(HSSFSheet sheet, String format) {
		sheet.getFooter().setCenter(String.format(format, HSSFFooter.page(), HSSFFooter.numPages()));
	}

	/**
	 * The letters of a column counted from 0: 0 is A, 26 is AA.
	 */
	public String getSpaltenName(int spalte) {
		return CellReference.convertNumToColString(spalte);
	}

	public void writeDocument() throws IOException {
		try (OutputStream out = new FileOutputStream(dateiname)) {
			workbook.write(out);
		}
	}

	/**
	 * Rows counted from 1.
	 */
	public void setPrintTitleRows(Dispatch sheet, int ersteZeile, int letzteZeile) {
		Dispatch.put(Dispatch.get(sheet, "PageSetup").toDispatch(), "PrintTitleRows", "$" + ersteZeile + ":$" + letzteZeile);
	}

	/**
	 * Columns counted from 0.
	 */
	public void setCellBreite(Dispatch sheet, int vonSpalte, int bisSpalte, int breite) {
		Dispatch.put(getRange(sheet, getSpaltenName(vonSpalte) + ":" + getSpaltenName(bisSpalte)), "ColumnWidth", breite);
	}

	/**
	 * Rows counted from 1.
	 */
	public void setCellHoehe(Dispatch sheet, int vonZeile, int bisZeile, int hoehe) {
		Dispatch.put(getRange(sheet, vonZeile + ":" + bisZeile), "RowHeight", hoehe);
	}

	public void setAutoSizeForRow(Dispatch sheet) {
		Dispatch.call(Dispatch.get(sheet, "Rows").toDispatch(), "AutoFit");
	}

	public void setAutoSizeForColumn(Dispatch sheet) {
		Dispatch.call(Dispatch.get(sheet, "Columns").toDispatch(), "AutoFit");
	}

	/**
	 * Filters on one row, counted from 1, over columns counted from 0.
	 */
	public void setAutoFilter2(Dispatch sheet, int vonSpalte, int bisSpalte, int zeile) {
		Dispatch.call(getRange(sheet, getSpaltenName(vonSpalte) + zeile + ":" + getSpaltenName(bisSpalte) + zeile), "AutoFilter");
	}

	/**
	 * Draws all borders of the cells, columns and rows counted from 0, in Excel's line weight.
	 */
	public void setBorderOnZellen(Dispatch sheet, int vonSpalte, int vonZeile, int bisSpalte, int bisZeile, int staerke) {
		final String bereich = getSpaltenName(vonSpalte) + (vonZeile + 1) + ":" + getSpaltenName(bisSpalte) + (bisZeile + 1);
		Dispatch.put(Dispatch.get(getRange(sheet, bereich), "Borders").toDispatch(), "Weight", staerke);
	}

	private Dispatch getRange(Dispatch sheet, String bereich) {
		return Dispatch.call(sheet, "Range", bereich).toDispatch();
	}

	/**
	 * Releases the COM objects of this thread.
	 */
	public void releaseExcel() {
		ComThread.Release();
	}
}
