/*
 * Registers one broadcast receiver for an intent filter when it is needed and drops it when
 * nothing needs it. Subclasses handle each delivered intent in onReceive. The registered flag and
 * the subscribers set together decide, in updateRegistration, whether a receiver should exist.
 */
package app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;

import u3.o;

public abstract class BroadcastSubscriber {


  public final o logger;
  public final IntentFilter filter;
  public final HashSet subscribers = new HashSet();
  public final Context context;
  public SubscriberReceiver receiver = null;
  /**
   * volatile so that a change made on one thread is seen by the next updateRegistration on another
   * thread.
   */
  public volatile boolean registered = false;

  public BroadcastSubscriber(o logger, IntentFilter intentFilter, Context context) {
    this.logger = logger;
    this.filter = intentFilter;
    Context applicationContext = context.getApplicationContext();
    // Keeps the application context when there is one, so the receiver is not tied to a
    // shorter-lived context.
    this.context = (applicationContext != null) ? applicationContext : context;
  }

  // Keeps the receiver registered only while the flag is set or there are subscribers.
  public final void updateRegistration() {
    // Example: with the flag false, one subscriber and no receiver yet, this registers a new
    // receiver; a second call does nothing because receiver is now set.
    if ((registered || !subscribers.isEmpty()) && receiver == null) {
      SubscriberReceiver receiver = new SubscriberReceiver(this);
      this.receiver = receiver;
      context.registerReceiver(receiver, filter);
    }
    // Unregisters only when the flag is clear, the set is empty and a receiver exists, then clears
    // the field so a later call can register again.
    if (!registered && subscribers.isEmpty() && receiver != null) {
      context.unregisterReceiver(receiver);
      this.receiver = null;
    }
  }

  public abstract void onReceive(Intent intent);
}
