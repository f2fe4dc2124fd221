package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSAlertPanel;
import com.brimemex.eointerface.EOWidgetPluginRegistry;

/**
* Widget set plugin for Cocoa; runs alert panels through NSAlertPanel.
 */
public class EOCocoaSetPlugin extends EOWidgetPluginRegistry.WidgetSetPlugin
{

/** Displays a Cocoa standard alert panel with three options.
* @see com.apple.cocoa.application.NSAlertPanel#runAlert(String, String, String, String, String)
*/
	public int runAlertPanel(String title, String message, String defaultButton, String alternateButton, String otherButton)
	{
		// The panel result is remapped: 0 becomes option 1, 1 becomes option 0, and any other
		// result becomes 2.
		int alertResult = NSAlertPanel.runAlert(title, message, defaultButton, alternateButton, otherButton);
		// Maps the panel's return codes to the widget set's option codes
		switch(alertResult)
		{
			case NSAlertPanel.AlternateReturn:
				return 1;
	
			case NSAlertPanel.DefaultReturn:
				return 0;
		

	}

		return 2;
	}

}
