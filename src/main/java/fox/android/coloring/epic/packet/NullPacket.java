/*
 * Subclass of d that sets c to 99999 and overrides b() and c() with empty bodies.
 */
package fox.android.coloring.epic.packet;

import com.jargon.a.d;

public final class NullPacket extends d {

 public NullPacket() {
  super(8);
  this.c = 99999;
 }

 @Override
 protected final void b() {
 }

 @Override
 protected final void c() {
 }
}
