/*
 * Serializes a record of stamp, count, mode, extra, an optional label and level: b() handles the
 * fields in one fixed order and c() reads them back in that same order, so any change to one
 * method must be mirrored in the other.
 */
package fox.android.coloring.epic.packet;

import com.jargon.a.d;

public final class DataPacket extends d {

 public DataPacket() {
  super(68);
  this.c = 9098;
  this.mode = 0;
  this.extra = 0;
 }

 public DataPacket(int mode, int extra) {
  super(68);
  this.c = 9098;
  this.mode = mode;
  this.extra = extra;
 }

 public long stamp;

 public int count;

 public int mode;

 public int extra;

 public int level;

 public String label;

 @Override
 protected final void b() {
  a(this.stamp);
  a(this.count);
  a(this.mode);
  a(this.extra);
  // Mode 1 carries a length-prefixed label.
  if (mode == 1) {
   // Label must be non-null when mode is 1; it is encoded with the platform default charset, which
   // c() decodes the same way.
   byte[] l = label.getBytes();
   a(l.length);
   System.arraycopy(l, 0, a, b, l.length);
   b += l.length;
  }
  a(this.level);
 }

 @Override
 protected final void c() {
  this.stamp = e();
  this.count = d();
  this.mode = d();
  this.extra = d();
  if (mode == 1) {
   byte[] l = new byte[d()];
   System.arraycopy(a, b, l, 0, l.length);
   b += l.length;
   label = new String(l);
  }
  this.level = d();
 }
}
