package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

/**
 * The internal role of a project role's person; it has a name.
 */
public class XmlFirmenrolle extends AbstractAdmileoXmlObject {
}
