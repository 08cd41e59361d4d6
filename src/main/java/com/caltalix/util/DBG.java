package com.caltalix.util;

import com.caltalix.util.collections.Collection;
import com.caltalix.util.collections.Iterator;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/* 
	Static methods that can be used to display internal state of objects.  The
	"dump" methods in particular present object state on a line-by-line basis.
*/
public class DBG
{
	/**
		Returns a String which contains the passed in object rendered in
		human-readable form.
	*/
	public static String formatObject(Object o)
	{
		// Null gives "(null)". Otherwise the result is toString(), followed by an indented
		// toDebugString() result when the class has one.
		String
			s = null;

		if(o != null)
		{
			// Get the object's simple String representation.
			s = o.toString();

			// getMethod finds only public no-argument toDebugString methods, inherited ones
			// included; any other class keeps only its toString() text.
			try
			{
				/*
					Get the object's class; do we have a toDebugString() method?
					If so, then use it.
				*/
				Method
					m = o.getClass().getMethod("toDebugString", new Class[0]);

				/*
					We do - append the result of the method call, but indent.
				*/
				String
					sEOL = System.getProperty("line.separator");

				// The append runs only after invoke returns, so the three exceptions caught below
				// leave s as the plain toString() text; any other exception propagates to the
				// caller.
				s += sEOL +
					Indent.withSpaces((String)m.invoke(o, new Object[0]), 4);
			}
			catch(IllegalAccessException ex){}
			catch(InvocationTargetException ex){}
			catch(NoSuchMethodException ex){}
		}
		else s = "(null)";

		return(s);
	}

	//	+++++++++++++++++++ Write debugging info to stdout ++++++++++++++++++++

	/**
		Dumps out an int array in human-readable form.  The output goes to stdout.
		@param intArray an instance of an array of ints
	*/
	public static void dump(int[] intArray)
	{
		// This PrintWriter is never closed, so System.out stays open; the flush at the end of the
		// dump is what pushes its buffered text out.
		dump(intArray, new PrintWriter(System.out));
	}

	//	+++++++++++++++++++ Write debugging info to PrintStream ++++++++++++++++++++

	/**
		Dumps out an int array in human-readable form.  The output goes to
		the PrintStream passed in.
		@param intArray an instance of an array of ints
		@param ps a PrintStream instance
	*/
	public static void dump(int[] intArray, PrintStream ps)
	{
		dump(intArray, new PrintWriter(ps));
	}

	//	+++++++++++++++++++ Write debugging info to Writer ++++++++++++++++++++

	/**
		Dumps out an int array in human-readable form.  The output goes to
		the Writer instance passed in.
		@param intArray an instance of an array of ints
		@param w a Writer instance
	*/
	public static void dump(int[] intArray, PrintWriter w)
	{
		if(intArray != null)
		{
			// Example: {7, 9} prints "Dumping int array, 2 elements...", then "  [0] = 7" and "
			// [1] = 9"; an empty array prints only the header.
			w.println("Dumping int array, " + intArray.length + " elements...");
			for(int i = 0; i < intArray.length; ++i)
				w.println("  [" + i + "] = " + intArray[i]);
		}
		else
		{
			w.println("The int array being dumped is null");
			w.flush();
			return;
		}

		w.flush();
	}

	//	+++++++++++++++++++ Write debugging info to String ++++++++++++++++++++

	/**
		Dumps out an int array in human-readable form in a single String.
		@param intArray an instance of an array of ints
		@return the text representation of the int array
	*/
	public static String dumpToString(int[] intArray)
	{
		// The StringWriter collects everything written to the PrintWriter; the dump's flush moves
		// pending text into it before toString() is read.
		StringWriter
			stringWriter = new StringWriter();
		dump(intArray, new PrintWriter(stringWriter));
		return(stringWriter.toString());
	}

	//	+++++++++++++++++++ Write debugging info to stdout ++++++++++++++++++++

	/**
		Dumps out an Object array in human-readable form.  The output goes
		to stdout.
		@param objArray an Object array
	*/
	public static void dump(Object[] objArray)
	{
		dump(objArray, new PrintWriter(System.out));
	}

	//	+++++++++++++++++++ Write debugging info to PrintStream ++++++++++++++++++++

	/**
		Dumps out an Object array in human-readable form.  The output goes
		to the PrintStream passed in.
		@param objArray an Object array
		@param ps a PrintStream instance
	*/
	public static void dump(Object[] objArray, PrintStream ps)
	{
		dump(objArray, new PrintWriter(ps));
	}

	//	+++++++++++++++++++ Write debugging info to Writer ++++++++++++++++++++

	/**
		Dumps out an Object array in human-readable form.  The output goes
		to the Writer instance passed in.
		@param objArray an Object array
		@param w a Writer instance
	*/
	public static void dump(Object[] objArray, PrintWriter w)
	{
		if(objArray != null)
		{
			// Null elements are allowed and print as "(null)"; a multi-line toDebugString() result
			// continues on indented lines below its entry.
			w.println("Dumping object array, " + objArray.length + " elements...");
			for(int i = 0; i < objArray.length; ++i)
			{
				/*
					Get the object's String representation.
				*/
				String
					s = formatObject(objArray[i]);

				w.println("  [" + i + "] = " + s);
			}
		}
		else w.println("The object array being dumped is null");

		w.flush();
	}

	//	+++++++++++++++++++ Write debugging info to String ++++++++++++++++++++

	/**
		Dumps out an object array in human-readable form in a single String.
		@param objArray an object array
		@return the text representation of the object array
	*/
	public static String dumpToString(Object[] objArray)
	{
		StringWriter
			stringWriter = new StringWriter();
		dump(objArray, new PrintWriter(stringWriter));
		return(stringWriter.toString());
	}

	//	+++++++++++++++++++ Write debugging info to stdout ++++++++++++++++++++

	/**
		Dumps out an object in human-readable form.  The output goes to
		stdout.
		@param o an instance of an object
	*/
	public static void dump(Object o)
	{
		dump(o, new PrintWriter(System.out));
	}

	//	+++++++++++++++++++ Write debugging info to PrintStream ++++++++++++++++++++

	/**
		Dumps out an object in human-readable form.  The output goes
		to the PrintStream passed in.
		@param o an instance of an object
		@param ps a PrintStream instance
	*/
	public static void dump(Object o, PrintStream ps)
	{
		dump(o, new PrintWriter(ps));
	}

	//	+++++++++++++++++++ Write debugging info to Writer ++++++++++++++++++++

	/**
		Dumps out an object in human-readable form.  The output goes
		to the Writer instance passed in.
		@param o an instance of an object
		@param w a Writer instance
	*/
	public static void dump(Object o, PrintWriter w)
	{
		if(o == null)
		{
			w.println("The object being dumped is null");
			w.flush();
			return;
		}

		// Output is the runtime class name, then formatObject's text, which may span several
		// lines.
		w.println("Dumping Object of class " + o.getClass().getName() + "...");
		w.println(formatObject(o));
		w.flush();
	}

	//	+++++++++++++++++++ Write debugging info to String ++++++++++++++++++++

	/**
		Dumps out an instance of an object in human-readable form in
		a single String.
		@param o an instance of an object
		@return the text representation of the object
	*/
	public static String dumpToString(Object o)
	{
		StringWriter
			sw = new StringWriter();
		dump(o, new PrintWriter(sw));
		return(sw.toString());
	}

	//	+++++++++++++++++++ Write debugging info to stdout ++++++++++++++++++++

	/**
		Dumps out an Vector in human-readable form.  The output goes to
		stdout.
		@param v an instance of an Vector
	*/
	public static void dump(Vector v)
	{
		dump(v, new PrintWriter(System.out));
	}

	//	+++++++++++++++++++ Write debugging info to PrintStream ++++++++++++++++++++

	/**
		Dumps out an Vector in human-readable form.  The output goes
		to the PrintStream passed in.
		@param v an instance of an Vector
		@param ps a PrintStream instance
	*/
	public static void dump(Vector v, PrintStream ps)
	{
		dump(v, new PrintWriter(ps));
	}

	//	+++++++++++++++++++ Write debugging info to Writer ++++++++++++++++++++

	/**
		Dumps out an Vector in human-readable form.  The output goes
		to the Writer instance passed in.
		@param v an instance of an Vector
		@param w a Writer instance
	*/
	public static void dump(Vector v, PrintWriter w)
	{
		if(v == null)
		{
			w.println("The vector being dumped is null");
			w.flush();
			return;
		}

		w.println("Dumping Vector, " + v.size() + " elements...");
		// The printed [i] is the Vector index that elementAt reads.
		for(int i = 0; i < v.size(); ++i)
		{
			/*
				Get the object's String representation.
			*/
			String
				s = formatObject(v.elementAt(i));
			w.println("  [" + i + "] = " + s);
		}

		w.flush();
	}

	//	+++++++++++++++++++ Write debugging info to String ++++++++++++++++++++

	/**
		Dumps out an Vector in human-readable form in a single String.
		@param v an instance of an Vector
		@return the text representation of the Vector
	*/
	public static String dumpToString(Vector v)
	{
		StringWriter
			sw = new StringWriter();
		dump(v, new PrintWriter(sw));
		return(sw.toString());
	}

	//	+++++++++++++++++++ Write debugging info to stdout ++++++++++++++++++++

	/**
		Dumps out an Enumeration in human-readable form.  The output goes to
		stdout.
		@param e an instance of an Enumeration
	*/
	public static void dump(Enumeration e)
	{
		dump(e, new PrintWriter(System.out));
	}

	//	+++++++++++++++++++ Write debugging info to PrintStream ++++++++++++++++++++

	/**
		Dumps out an Enumeration in human-readable form.  The output goes
		to the PrintStream passed in.
		@param e an instance of an Enumeration
		@param ps a PrintStream instance
	*/
	public static void dump(Enumeration e, PrintStream ps)
	{
		dump(e, new PrintWriter(ps));
	}

	//	+++++++++++++++++++ Write debugging info to Writer ++++++++++++++++++++

	/**
		Dumps out an Enumeration in human-readable form.  The output goes
		to the Writer instance passed in.
		@param e an instance of an Enumeration
		@param w a Writer instance
	*/
	public static void dump(Enumeration e, PrintWriter w)
	{
		if(e == null)
		{
			w.println("The enumeration being dumped is null");
			w.flush();
			return;
		}

		int
			i;

		w.println("Dumping Enumeration...");
		// This walks the Enumeration to its end, so the caller is left with an exhausted one; no
		// count is printed up front because it is known only after the walk.
		for(i = 0; e.hasMoreElements(); ++i)
		{
			/*
				Get the object's String representation.
			*/
			Object
				o = e.nextElement();
			String
				s = formatObject(o);

			w.println("  [" + i + "] = " + s);
		}

		w.flush();
	}

	//	+++++++++++++++++++ Write debugging info to String ++++++++++++++++++++

	/**
		Dumps out an Enumeration in human-readable form in a single String.
		@param e an instance of an Enumeration
		@return the text representation of the Enumeration
	*/
	public static String dumpToString(Enumeration e)
	{
		StringWriter
			sw = new StringWriter();
		dump(e, new PrintWriter(sw));
		return(sw.toString());
	}

	//	+++++++++++++++++++ Write debugging info to stdout ++++++++++++++++++++

	/**
		Dumps out an Hashtable in human-readable form.  The output goes to
		stdout.
		@param ht an instance of an Hashtable
	*/
	public static void dump(Hashtable ht)
	{
		dump(ht, new PrintWriter(System.out));
	}

	//	+++++++++++++++++++ Write debugging info to PrintStream ++++++++++++++++++++

	/**
		Dumps out an Hashtable in human-readable form.  The output goes
		to the PrintStream passed in.
		@param ht an instance of an Hashtable
		@param ps a PrintStream instance
	*/
	public static void dump(Hashtable ht, PrintStream ps)
	{
		dump(ht, new PrintWriter(ps));
	}

	//	+++++++++++++++++++ Write debugging info to Writer ++++++++++++++++++++

	/**
		Dumps out an Hashtable in human-readable form.  The output goes
		to the Writer instance passed in.
		@param ht an instance of an Hashtable
		@param w a Writer instance
	*/
	public static void dump(Hashtable ht, PrintWriter w)
	{
		if(ht == null)
		{
			w.println("The hashtable being dumped is null");
			w.flush();
			return;
		}

		int
			i = 0;
		Object
			key, value;
		Enumeration
			keys = ht.keys();
		Enumeration
			elements = ht.elements();

		w.println("Dumping Hashtable...");
		// keys() and elements() are walked side by side, which relies on both visiting entries in
		// the same order; the table must not change during the dump.
		while(keys.hasMoreElements())
		{
			/*
				Get the key, the value, and the object's String
				representation.
			*/
			key = keys.nextElement();
			value = elements.nextElement();

			// Hashtable holds no null keys or values, so key.toString() is called directly and
			// only the value goes through formatObject. The bracketed number is the visit
			// position, not a key.
			String
				str = key.toString() + ": ",
				s = str + formatObject(value);

			w.println("  [" + i + "] = " + s);
			++i;
		}
		w.flush();
	}

	//	+++++++++++++++++++ Write debugging info to String ++++++++++++++++++++

	/**
		Dumps out an Hashtable in human-readable form in a single String.
		@param ht an instance of an Hashtable
		@return the text representation of the Hashtable
	*/
	public static String dumpToString(Hashtable ht)
	{
		StringWriter
			sw = new StringWriter();
		dump(ht, new PrintWriter(sw));
		return(sw.toString());
	}

	/**
		Dumps out a Collection in human-readable form.  The output goes to
		stdout.
		@param c an instance of a Collection
	*/
	public static void dump(Collection c)
	{
		dump(c, new PrintWriter(System.out));
	}

	/**
		Dumps out a Collection in human-readable form.  The output goes
		to the PrintStream passed in.
		@param c an instance of a Collection
		@param ps a PrintStream instance
	*/
	public static void dump(Collection c, PrintStream ps)
	{
		dump(c, new PrintWriter(ps));
	}

	/**
		Dumps out a Collection in human-readable form.  The output goes
		to the Writer instance passed in.
		@param c an instance of a Collection
		@param w a Writer instance
	*/
	public static void dump(Collection c, PrintWriter w)
	{
		// The null check comes before the header, so a null collection prints a single line.
		if(c == null)
		{
			w.println("The collection being dumped is null");
			w.flush();
			return;
		}

		int
			i = 0;
		Object
			o;
		Iterator
			iter = c.iterator();

		// The [i] numbers follow the collection's iteration order.
		w.println("Dumping Collection...");
		while(iter.hasNext())
		{
			/*
				Get the object's String representation.
			*/
			o = iter.next();

			String
				s = formatObject(o);

			w.println("  [" + i + "] = " + s);
			++i;
		}
		w.flush();
	}

	/**
		Dumps out a Collection in human-readable form in a single String.
		@param c an instance of a Collection
		@return the text representation of the Collection
	*/
	public static String dumpToString(Collection c)
	{
		StringWriter
			sw = new StringWriter();
		dump(c, new PrintWriter(sw));
		return(sw.toString());
	}

	/**
		Dumps out an Iterator in human-readable form.  The output goes to
		stdout.
		@param iter an instance of an Iterator
	*/
	public static void dump(Iterator iter)
	{
		dump(iter, new PrintWriter(System.out));
	}

	/**
		Dumps out an Iterator in human-readable form.  The output goes
		to the PrintStream passed in.
		@param iter an instance of an Iterator
		@param ps a PrintStream instance
	*/
	public static void dump(Iterator iter, PrintStream ps)
	{
		dump(iter, new PrintWriter(ps));
	}

	/**
		Dumps out an Iterator in human-readable form.  The output goes
		to the Writer instance passed in.
		@param iter an instance of an Iterator
		@param w a Writer instance
	*/
	public static void dump(Iterator iter, PrintWriter w)
	{
		if(iter == null)
		{
			w.println("The iterator being dumped is null");
			w.flush();
			return;
		}

		int
			i = 0;
		Object
			o;

		w.println("Dumping Iterator...");
		// This reads the Iterator from wherever the caller left it and exhausts it; numbering
		// starts at 0 from that point.
		while(iter.hasNext())
		{
			/*
				Get the object's String representation.
			*/
			o = iter.next();

			String
				s = formatObject(o);

			w.println("  [" + i + "] = " + s);
			++i;
		}
		w.flush();
	}

	/**
		Dumps out an Iterator in human-readable form in a single String.
		@param iter an instance of an Iterator
		@return the text representation of the Iterator
	*/
	public static String dumpToString(Iterator iter)
	{
		StringWriter
			sw = new StringWriter();
		dump(iter, new PrintWriter(sw));
		return(sw.toString());
	}
}
