/*
 * Packs one activity's id, status, start and end dates, reward count and a nested ActivityDetail
 * in a fixed order. GameData.refreshVisibleList later filters these entries by reward and detail
 * fields.
 */
package cn.zalleren.model;

import java.util.Date;

public class ActivityEntry implements Packable
{
	public int reward;
  public Date startTime;
  public Date endTime;
  public int status;
  public ActivityDetail detail;
  public int activityId;

  @Override
  public void write(PacketBuffer buffer)
  {
    buffer.writeInt(this.activityId);
    buffer.writeInt(this.status);
    buffer.writeDate(this.startTime);
    buffer.writeDate(this.endTime);
    buffer.writeInt(this.reward);
    // detail must be set before writing; it goes inline right after the reward.
    this.detail.write(buffer);
  }

  @Override
  public void read(PacketBuffer buffer)
  {
    this.activityId = buffer.readInt();
    this.status = buffer.readInt();
    this.startTime = buffer.readDate();
    this.endTime = buffer.readDate();
    this.reward = buffer.readInt();
    // Each read builds a new detail object.
    this.detail = new ActivityDetail();
    this.detail.read(buffer);
  }
}
