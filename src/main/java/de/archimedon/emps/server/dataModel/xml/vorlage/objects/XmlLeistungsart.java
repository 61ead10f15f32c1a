package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

/**
 * The activity type of an hours booking; it has a name.
 */
public class XmlLeistungsart extends AbstractAdmileoXmlObject {
}
