/*
 * Mutable single-int box, so everyone sharing the object sees one count.
 */
package cn.zalleren.model;

public class IntHolder
{
  public int count;
}
