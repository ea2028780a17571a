// Stand-in for the annotator library's listener type for the end of the brush preview's animation
// (com.zoho.vtouch.annotator, served by no registry); the preview stand-in does not animate.
package com.zoho.vtouch.annotator.listener;

public interface AnimDismissListener {
}
