package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSImageView;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

/**
 * Connects an NSImageView to an EOValueAssociation, exchanging the
 * displayed image as TIFF data.
 */
public class EOCocoaImageViewPlugin extends EOValueAssociation.ValuePlugin
{
	/**
	 * Target of the image view's action. It is created in establishConnection and released in
	 * breakConnection.
	 */
	private _ImageAdaptor _imageAdaptor;

	public EOCocoaImageViewPlugin(EOWidgetAssociation p1, Object aobj2)
	{
		super(p1, aobj2);
	}

	/** @private **/
	public void establishConnection()
	{
		_imageAdaptor = new _ImageAdaptor(this);

		// Retained explicitly while the view holds it as target. breakConnection releases it.
		EOCocoaUtilities.retainObject(_imageAdaptor);
		Object obj = widget();
		_imageAdaptor.registerAsTargetForWidget(obj);
	}

	public void breakConnection()
	{
		_imageAdaptor.unregisterAsTargetForWidget(widget());
		EOCocoaUtilities.releaseObject(_imageAdaptor);
		_imageAdaptor = null;
	}

	public String[] widgetKeysTaken()
	{
		return new String[] {
				"action", "target"
		};
	}

	private NSImage _imageFromData( NSData p1)
	{
		NSImage nsimage = null;
		if(p1 != null) {
			nsimage = new NSImage(p1);
		}
		return nsimage;
	}

    public void setValue(Object aObj, boolean p2) {
		NSImage nsimage = null;
		// Only WebObjects NSData with at least one byte produces an image. Any other value,
		// including null or empty data, clears the view.
		if( aObj != null && aObj instanceof com.brimemex.foundation.NSData) {
			byte abyte0[] = ((com.brimemex.foundation.NSData)aObj).bytes();
			if( abyte0 != null && abyte0.length > 0 ) {
				nsimage = _imageFromData(new com.apple.cocoa.foundation.NSData(abyte0));
			}
		}
		// This is a reference comparison, so the view is updated only when the image object
		// differs.
		if(nsimage != _imageAdaptor.image()) {
			_imageAdaptor.setImage(nsimage);
		}
		_imageAdaptor.setEditable(p2);
	}

	public Object value() {
		NSImage nsimage = _imageAdaptor.image();
		// An image with no TIFF data, or empty TIFF data, is reported as null.
		NSData NsData = nsimage != null ? nsimage.TIFFRepresentation() : null;
		com.brimemex.foundation.NSData nsdata = null;
		if(NsData != null && NsData.length() > 0) {
			nsdata = new com.brimemex.foundation.NSData(NsData.bytes(0, NsData.length()));
		}
		return nsdata;
	}

	/** @private */
	private void _updateValue() {
		((EOValueAssociation)((Object)association())).widgetDidChange();
	}

	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Cached Class of java.lang.Object for the action selector's argument. It is filled on the
	 * first registration.
	 */
	static Class objectClass = null;

	private static class _ImageAdaptor extends NSObject {

		private final EOCocoaImageViewPlugin this$0;

		private _ImageAdaptor(EOCocoaImageViewPlugin p1) {
			this$0 = p1;
		}

		public void registerAsTargetForWidget(Object p1) {
			NSImageView nsimageview = (NSImageView)p1;
			nsimageview.setTarget(this);
			// The selector names _imageChanged with one Object argument, matching the method on
			// this adaptor.
			nsimageview.setAction(
           new NSSelector(
                "_imageChanged",
                new java.lang.Class[] {(EOCocoaImageViewPlugin.objectClass == null)?(
                    EOCocoaImageViewPlugin.objectClass = EOCocoaImageViewPlugin.classForName("java.lang.Object")):(
                    EOCocoaImageViewPlugin.objectClass)}));
		}

		public void unregisterAsTargetForWidget(Object p1) {
			NSImageView nsimageview = (NSImageView)p1;
			nsimageview.setTarget(null);
			nsimageview.setAction(null);
		}

		public void setEditable(boolean flag) {
			((NSImageView)this$0.widget()).setEditable(flag);
		}

		public NSImage image() {
			return ((NSImageView)this$0.widget()).image();
		}

		public void setImage(NSImage nsimage) {
			((NSImageView)this$0.widget()).setImage(nsimage);
		}

		public void _imageChanged(Object obj) {
			this$0._updateValue();
		}

	}

}
