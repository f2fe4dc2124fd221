/*
 * Connects an NSImageView to a value association, converting between the association's NSData
 * values and the view's NSImage. establishConnection creates and retains an adaptor and makes it
 * the view's target, with _imageChanged as the action. When the view fires that action, the
 * adaptor notifies the association. breakConnection undoes this, and setValue and value depend on
 * the adaptor, so they work only while connected.
 */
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
	 * Non-null only between establishConnection and breakConnection, and setValue and value
	 * dereference it.
	 */
	private _ImageAdaptor _imageAdaptor;

	public EOCocoaImageViewPlugin(EOWidgetAssociation association, Object widget)
	{
		super(association, widget);
	}

	/** @private **/
	public void establishConnection()
	{
		_imageAdaptor = new _ImageAdaptor(this);

		EOCocoaUtilities.retainObject(_imageAdaptor);
		_imageAdaptor.registerAsTargetForWidget(widget());
	}

	public void breakConnection()
	{
		// Runs before release and nulling, because it goes through the adaptor.
		_imageAdaptor.unregisterAsTargetForWidget(widget());
		EOCocoaUtilities.releaseObject(_imageAdaptor);
		_imageAdaptor = null;
	}

	/**
	 * Reserves target and action, which the adaptor uses.
	 */
	public String[] widgetKeysTaken()
	{
		return new String[] {
				"action", "target"
		};
	}

	private NSImage _imageFromData( NSData p1)
	{
		NSImage nsimage = null;
		// Null data gives no image.
		if(p1 != null) {
			nsimage = new NSImage(p1);
		}
		return nsimage;
	}

    public void setValue(Object value, boolean editable) {
		NSImage nsimage = null;
		// Anything other than a brimemex NSData, and data with no bytes, leaves the image null and
		// so clears the view; otherwise the bytes are wrapped in a Cocoa NSData to build the
		// image.
		if( value != null && value instanceof com.brimemex.foundation.NSData) {
			byte bytes[] = ((com.brimemex.foundation.NSData)value).bytes();
			if( bytes != null && bytes.length > 0 ) {
				nsimage = _imageFromData(new com.apple.cocoa.foundation.NSData(bytes));
			}
		}
		// Compares by reference, so a newly built image is always set, while null over an empty
		// view is skipped.
		if(nsimage != _imageAdaptor.image()) {
			_imageAdaptor.setImage(nsimage);
		}
		_imageAdaptor.setEditable(editable);
	}

	public Object value() {
		NSImage nsimage = _imageAdaptor.image();
		// No image, or empty TIFF data, gives null instead of an empty NSData.
		NSData tiffData = nsimage != null ? nsimage.TIFFRepresentation() : null;
		com.brimemex.foundation.NSData nsdata = null;
		if(tiffData != null && tiffData.length() > 0) {
			nsdata = new com.brimemex.foundation.NSData(tiffData.bytes(0, tiffData.length()));
		}
		return nsdata;
	}

	/** @private */
	private void _updateValue() {
		((EOValueAssociation)association()).widgetDidChange();
	}

	private static class _ImageAdaptor extends NSObject {

		private final EOCocoaImageViewPlugin owner;

		private _ImageAdaptor(EOCocoaImageViewPlugin plugin) {
			owner = plugin;
		}

		public void registerAsTargetForWidget(Object widget) {
			NSImageView nsimageview = (NSImageView)widget;
			nsimageview.setTarget(this);
			// The selector declares one Object argument, matching _imageChanged(Object).
			nsimageview.setAction(new NSSelector("_imageChanged", new Class[] {Object.class}));
		}

		public void unregisterAsTargetForWidget(Object widget) {
			NSImageView nsimageview = (NSImageView)widget;
			nsimageview.setTarget(null);
			nsimageview.setAction(null);
		}

		public void setEditable(boolean flag) {
			((NSImageView)owner.widget()).setEditable(flag);
		}

		public NSImage image() {
			return ((NSImageView)owner.widget()).image();
		}

		public void setImage(NSImage nsimage) {
			((NSImageView)owner.widget()).setImage(nsimage);
		}

		/**
		 * Called as the view's action, and passes the change to the association.
		 */
		public void _imageChanged(Object obj) {
			owner._updateValue();
		}

	}

}
