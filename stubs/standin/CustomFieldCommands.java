/*
 * Stand-in for the version-control server that this client SDK talks to. The real server cannot
 * be had here; this small server speaks the client's own wire protocol and keeps its state in
 * memory, for running the SDK and its command-line tool end to end.
 */
package standin;

import java.io.IOException;

/**
 * Custom fields: adding a property to a class and changing a property's definition (display
 * name, flags such as required or disabled, default, enumerated values). The class (routed by
 * its ID) has it from then on, 1160 serves it, and items keep the values they are given for it.
 */
final class CustomFieldCommands
{
	static void register(CommandTable t)
	{
		t.register(CommandTable.CLASSINFO, 1161, "PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO", c -> addField(c, false));
		t.register(CommandTable.CLASSINFO, 1163, "PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX", c -> addField(c, true));
		t.register(CommandTable.CLASSINFO, 1162, "PROJ_CMD_MODIFY_FIELD_CLASS_INFO", CustomFieldCommands::modifyField);
	}

	/**
	 * 1161, 1163: internal name, display name, property type and default (for a text field a
	 * number: its most characters), then for 1163 the flags (0x100 required); for an enumerated field its
	 * codes and a display name each. Reply: the new property's ID.
	 */
	private static void addField(Call c, boolean withFlags) throws IOException
	{
		c.session();
		Catalog.ClassDef type = c.catalog().get(c.routingID());
		String name = c.m_in.readString();
		String displayName = readDisplayName(c.m_in);
		int propertyType = c.m_in.readInt();
		int variantType = c.m_in.readInt();
		Object value = c.m_in.readVariantValue(variantType);
		int flags = withFlags ? c.m_in.readInt() : 0;
		Catalog.EnumValue[] enums = null;
		if (propertyType == Variants.P_ENUMERATED)
		{
			int[] codes = c.m_in.readIntArray();
			if (c.m_in.readInt() != codes.length)
				throw StandInException.badRequest("Each value of an enumerated field needs a display name.");
			enums = new Catalog.EnumValue[codes.length];
			for (int i = 0; i < codes.length; i++)
				enums[i] = new Catalog.EnumValue(codes[i], readDisplayName(c.m_in));
		}
		if (name.length() == 0)
			throw StandInException.badRequest("A field needs a name.");
		if (type.forName(name) != null)
			throw StandInException.nameTaken(type.m_displayName + " already has a field named " + name + ".");
		Catalog catalog = c.catalog();
		// The client tests some flag bits (0x700, and 0x10000 and above) on a property's ID as
		// well as on its flags, so a field's ID has none of them.
		while ((catalog.m_nextCustomID & 0x700) != 0)
			catalog.m_nextCustomID++;
		Catalog.PropertyDef p = new Catalog.PropertyDef(catalog.m_nextCustomID++, name, displayName, propertyType, flags | Catalog.USER_DEFINED | Catalog.USER_MODIFIABLE, enums);
		if (variantType == p.variantType())
			p.m_default = value;
		else if (propertyType == Variants.P_TEXT && variantType == Variants.LONG)
			p.m_size = ((Integer)value).intValue();
		type.add(p);
		c.m_repository.m_events.classChanged(type.m_id);
		c.m_out.writeInt(p.m_id);
	}

	/**
	 * 1162: property ID, display name, internal name and class ID (both stay), property type
	 * (stays), size, flags and default (taken if of the field's type); for an enumerated field its values (ID, code, display name,
	 * flags 0x10000 when no longer offered) in full.
	 */
	private static void modifyField(Call c) throws IOException
	{
		c.session();
		Catalog.ClassDef type = c.catalog().get(c.routingID());
		int id = c.m_in.readInt();
		Catalog.PropertyDef old = type.forID(id);
		if (old == null)
			throw StandInException.notFound(type.m_displayName + " has no field with ID " + id + ".");
		String displayName = readDisplayName(c.m_in);
		c.m_in.readString();
		c.m_in.readInt();
		if (c.m_in.readInt() != old.m_type)
			throw StandInException.badRequest("The type of field " + old.m_name + " stays as it is.");
		int size = c.m_in.readInt();
		int flags = c.m_in.readInt();
		int variantType = c.m_in.readInt();
		Object value = c.m_in.readVariantValue(variantType);
		Catalog.EnumValue[] enums = old.m_enums;
		if (old.m_type == Variants.P_ENUMERATED)
		{
			enums = new Catalog.EnumValue[c.m_in.readInt()];
			for (int i = 0; i < enums.length; i++)
			{
				c.m_in.readInt();
				enums[i] = new Catalog.EnumValue(c.m_in.readInt(), readDisplayName(c.m_in));
				enums[i].m_flags = c.m_in.readInt();
			}
		}
		Catalog.PropertyDef p = new Catalog.PropertyDef(id, old.m_name, displayName, old.m_type, flags, enums);
		p.m_size = size;
		p.m_default = variantType == p.variantType() ? value : old.m_default;
		type.add(p);
		c.m_repository.m_events.classChanged(type.m_id);
	}

	/**
	 * A display name as the client sends it: a default text, the locales whose text goes, then
	 * those whose text changes and those added, each with its text. The server keeps one name:
	 * the last text changed or added, else the default text.
	 */
	private static String readDisplayName(WireReader in) throws IOException
	{
		String name = in.readString();
		for (int n = in.readInt(); n > 0; n--)
			readLocale(in);
		for (int list = 0; list < 2; list++)
		{
			for (int n = in.readInt(); n > 0; n--)
			{
				readLocale(in);
				name = in.readString();
			}
		}
		return name;
	}

	/** A locale: language, country and variant. */
	private static void readLocale(WireReader in) throws IOException
	{
		for (int i = 0; i < 3; i++)
			in.readString();
	}

	private CustomFieldCommands()
	{
	}
}
