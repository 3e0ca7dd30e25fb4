/*
 * Plain holder of a table id, a seat id and a ready flag, with no behavior.
 */
package cn.zalleren.model;

public class TableState
{
  public int tableId;
  public int seatId;
  public boolean isReady;
}
