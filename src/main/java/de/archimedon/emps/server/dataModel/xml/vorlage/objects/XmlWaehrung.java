package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

/**
 * The currency of an hourly rate; it has a name.
 */
public class XmlWaehrung extends AbstractAdmileoXmlObject {
}
