package com.caltalix.util;

/**
  * The object which listen to locale change events should implement this
  * interface.
  */

public interface LocaleChangeListener {

    /**
      * Invoked when the locale has changed.
      * @param event The LocaleChange event.
      */
    public void localeChanged(LocaleChangeEvent event);

}
