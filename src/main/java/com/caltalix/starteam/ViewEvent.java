package com.caltalix.starteam;

import java.util.EventObject;

/**
 * Event whose source is the View it reports on. getView() casts the source back to View.
 */
public class ViewEvent extends EventObject
{
    /**
     *  Get the view referenced by this event
     *
     *  @return          The view
     */
    public View getView()
    {
        return (View) getSource();
    }

    /**
     *  Generate a description of this event
     *
     *  @return          As described
     */
    public String toString()
    {
        View view = getView();
        return "ViewEvent(\"" + view.getName() + "\")";
    }

    /**
     *	Constructs an instance of this class.
     *	@param source	the source View
     */
    ViewEvent(View source)
    {
        super(source);
    }
}
