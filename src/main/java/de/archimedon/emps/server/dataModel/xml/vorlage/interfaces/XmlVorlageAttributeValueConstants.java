package de.archimedon.emps.server.dataModel.xml.vorlage.interfaces;

/**
 * Attribute values of a template file. The month overview reads none of them.
 */
public interface XmlVorlageAttributeValueConstants {
}
