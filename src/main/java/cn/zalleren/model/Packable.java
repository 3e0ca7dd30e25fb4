/*
 * Contract for objects that serialize to and from a PacketBuffer; read must consume fields in
 * exactly the order that write emits them.
 */
package cn.zalleren.model;

public interface Packable {
	public void write(PacketBuffer buffer);

	public void read(PacketBuffer buffer);
}
