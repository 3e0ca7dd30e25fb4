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
  public void write(PacketBuffer paramPacketBuffer)
  {
    paramPacketBuffer.writeInt(this.activityId);
    paramPacketBuffer.writeInt(this.status);
    paramPacketBuffer.writeDate(this.startTime);
    paramPacketBuffer.writeDate(this.endTime);
    paramPacketBuffer.writeInt(this.reward);
    this.detail.write(paramPacketBuffer);
  }

  @Override
  public void read(PacketBuffer paramPacketBuffer)
  {
    this.activityId = paramPacketBuffer.readInt();
    this.status = paramPacketBuffer.readInt();
    this.startTime = paramPacketBuffer.readDate();
    this.endTime = paramPacketBuffer.readDate();
    this.reward = paramPacketBuffer.readInt();
    this.detail = new ActivityDetail();
    this.detail.read(paramPacketBuffer);
  }
}
