/*
 * Subclasses the social SDK's UMTwitterReceiver without adding or overriding anything.
 */
package com.eltavel.fitup.twitterapi;

import com.umeng.socialize.handler.UMTwitterReceiver;

public class TwitterShareReceiver extends UMTwitterReceiver {
}
