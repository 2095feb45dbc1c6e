package research.ch.cern.unicos.parametershandling;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element ref="{}ClassParameter"/>
 *           &lt;element ref="{}ParameterList"/>
 *           &lt;element ref="{}ApplicationNameParameter"/>
 *           &lt;element ref="{}BooleanParameter"/>
 *           &lt;element ref="{}PathParameter"/>
 *           &lt;element ref="{}IntegerParameter"/>
 *           &lt;element ref="{}DateTimeParameter"/>
 *           &lt;element ref="{}OptionalPathParameter"/>
 *           &lt;element ref="{}StringParameter"/>
 *           &lt;element ref="{}HexParameter"/>
 *           &lt;element ref="{}IPAddress"/>
 *           &lt;element ref="{}PositiveIntegerParameter"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;attribute name="isExpertField" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="Description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "items" })
@XmlRootElement(name = "ParameterList")
public class ParameterList {

    // Each child element name maps to exactly one Java type. Reading picks the class from the
    // element name and writing picks the element name from the object's class, so an object of any
    // unlisted type cannot be written. Children stay in document order, repeats are allowed, and a
    // nested ParameterList makes a tree.
    @XmlElements({ @XmlElement(name = "ClassParameter", type = ClassParameter.class), @XmlElement(name = "ParameterList", type = ParameterList.class),
            @XmlElement(name = "ApplicationNameParameter", type = ApplicationNameParameter.class), @XmlElement(name = "BooleanParameter", type = BooleanParameter.class),
            @XmlElement(name = "PathParameter", type = PathParameter.class), @XmlElement(name = "IntegerParameter", type = IntegerParameter.class),
            @XmlElement(name = "DateTimeParameter", type = DateTimeParameter.class), @XmlElement(name = "OptionalPathParameter", type = OptionalPathParameter.class),
            @XmlElement(name = "StringParameter", type = StringParameter.class), @XmlElement(name = "HexParameter", type = HexParameter.class),
            @XmlElement(name = "IPAddress", type = IPAddress.class), @XmlElement(name = "PositiveIntegerParameter", type = PositiveIntegerParameter.class) })
    protected List<Object> items;
    // A wrapper type stays null when the attribute is absent, so absent and false differ; unboxing
    // a null value throws NullPointerException.
    @XmlAttribute(name = "isExpertField")
    protected Boolean isExpertField;
    // XML names are case-sensitive: the attributes are "Description" and "Name" although the
    // fields are lowercase, and changing these strings stops existing files from filling them.
    @XmlAttribute(name = "Description")
    protected String description;
    @XmlAttribute(name = "Name")
    protected String name;

    /**
     * Gets the value of the items property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the items property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ClassParameter } {@link ParameterList } {@link ApplicationNameParameter } {@link BooleanParameter } {@link PathParameter } {@link IntegerParameter } {@link DateTimeParameter } {@link OptionalPathParameter } {@link StringParameter } {@link HexParameter } {@link IPAddress } {@link PositiveIntegerParameter }
     * 
     * 
     */
    public List<Object> getItems() {
        // With field access JAXB fills items directly, and when no child element is read the field
        // can stay null; creating the list here means this getter never returns null.
        if (items == null) {
            items = new ArrayList<Object>();
        }
        return this.items;
    }

    /**
     * Gets the value of the isExpertField property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean getIsExpertField() {
        // Null when the XML omits isExpertField; no default is applied here.
        return isExpertField;
    }

    /**
     * Sets the value of the isExpertField property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setIsExpertField(Boolean value) {
        this.isExpertField = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

}
