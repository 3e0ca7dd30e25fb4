/*
 * Pairs a SlotTarget with an int index in package-private fields, with no behavior of its own.
 */
package cn.zalleren.model;

public class SlotRef
{
  SlotTarget target;
  int index;
}
