package com.caltalix.util;

import com.caltalix.starteam.ConfigFiles;
import com.caltalix.starteam.SDKRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class FileBasedOptions
	implements WorkStationOptions
{

	private File getFile()
		throws WorkStationException
	{
		try
		{
			return ConfigFiles.getNonWindowsConfig();
		}
		catch (IOException ex)
		{
			throw new WorkStationException(ex.getMessage());
		}
	}

	private void createFile()
	{
		/*
			Create a properties file with defaults.
		*/
		Properties
			props = new Properties();

		/*
			Add a default workstation id.
		*/
		GUID
			g = new GUID();
		g.create();
		// Each newly created options file gets a freshly created workstation id.
		props.put("workstationid", g.byteString());
		props.put("touch", "touch -t $time $file");
		props.put("readonly", "chmod -w $file");
		props.put("writable", "chmod +w $file");
		props.put("executable", "chmod +x $file");
		props.put("casesensitive", "true");

		// A write failure throws SDKRuntimeException, which is unchecked, out through load().
		saveProps(props);
	}

	private void load()
		throws WorkStationException
	{
		synchronized(this)
		{
			// Options load lazily; after a successful read m_props is kept and the file is not
			// read again, so later edits to the file go unseen.
			if (m_props == null)
			{
				File f = getFile();
				// Defaults are written only if the file is missing on the first load; a file
				// missing later makes readFrom throw instead.
				if (!f.exists() && m_firstTime)
				{
					m_firstTime = false;
					createFile();
				}
				readFrom();
			}
		}
	}

	public String locationMsg()
	{
		File f = getFile();
		return Res.formatKey(ResIDs.USING_OPTION_FILE_FMT, new Object[] {f.getPath()});
	}

	private Properties m_props = null;

	/*
		A default options file is created at most once.
	*/
	private boolean m_firstTime = true;


	/**
		Save the results of any Properties class thru this method.
		This will translate the ioexception.
	*/
	private void saveProps(Properties p)
	{
		File f = getFile();
		try
		{
			FileOutputStream fos = new FileOutputStream(f);
			try
			{
				p.store(fos, "StarTeam SDK Options");
			}
			finally
			{
				fos.close();
			}
		}
		catch (IOException ex)
		{
			throw new SDKRuntimeException(
				Res.formatKey(
					ResIDs.CANNOT_WRITE_TO_OPTIONS_FILE_FMT,
					new Object[] {f.getPath()}),
				ex);
		}
	}

	private void readFrom()
		throws WorkStationException
	{
		// Cleared first so that a failed read leaves m_props null and the next load tries again.
		m_props = null;

		File f = getFile();
		try
		{
			// Open the file.
			FileInputStream
				fis = new FileInputStream(f);
			Properties
				props = new Properties();

			try
			{
				props.load(fis);
			}
			finally
			{
				fis.close();
			}
			m_props = props;
		}
		catch(IOException ex)
		{
			throw new WorkStationException(Res.formatKey(ResIDs.CANNOT_READ_OPTIONS_FILE_FMT, new Object[] {f}));
		}
	}

	public String getOption(String name)
		throws WorkStationException
	{
		// load() either leaves m_props set or throws, so m_props is not null below.
		load();

		/*
			Get the option from the properties.
		*/
		String
			value = m_props.getProperty(name);

		if(value == null)
			throw new WorkStationException(Res.formatKey(ResIDs.OPTION_NOT_DEFINED_IN_FILE_FMT, new Object[] {name, getFile().getAbsolutePath()}));
		return(value);
	}

	/**
		Set the value of the option on this workstation.
	*/
	public void setOption(String key, String value)
		throws WorkStationException
	{
		// Each call rewrites the whole file from m_props.
		load();

		/*
			Put the option in the props object.
		*/
		m_props.put(key, value);

		/*
			Try to write the file to disk.
		*/
		saveProps(m_props);
	}
}
