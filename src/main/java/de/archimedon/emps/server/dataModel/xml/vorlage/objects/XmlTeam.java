package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

/**
 * A team that a resource stands for; it has a name.
 */
public class XmlTeam extends AbstractAdmileoXmlObject {
}
