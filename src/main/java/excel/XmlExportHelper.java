package excel;

/**
 * Helps the exports that read a template XML file.
 */
public class XmlExportHelper {

	private static final XmlExportHelper instance = new XmlExportHelper();

	private XmlExportHelper() {
	}

	public static XmlExportHelper getInstance() {
		return instance;
	}

	/**
	 * The same path with .xls in place of .xml, e.g. example/vorlage.xml gives example/vorlage.xls.
	 */
	public String convertXmlFilenameToExcelFilename(String xmlFilename) {
		return xmlFilename.replaceAll("\\.xml$", "") + ".xls";
	}
}
