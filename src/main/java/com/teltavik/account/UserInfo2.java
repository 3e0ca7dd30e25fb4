package com.teltavik.account;

/**
 * User profile holder. Every string field starts empty and every number at zero, so a getter
 * returns null only if a setter was given null.
 */
public class UserInfo2
{
  private String type = "";
  private String userId = "";
  private String account = "";
  private String nickname = "";
  private int level = 0;
  private String avatarUrl = "";
  private String portraitUrl = "";
  private int point = 0;
  private String imsi = "";
  private String gender = "";
  private int score = 0;
  private String userName = "";

  public String getType()
  {
    return this.type;
  }

  public void setLevel(int n)
  {
    this.level = n;
  }

  public void setUserId(String s)
  {
    this.userId = s;
  }

  public void setPoint(int n)
  {
    this.point = n;
  }

  public void setType(String s)
  {
    this.type = s;
  }

  /**
   * VIP depends only on type being exactly the string "10". Calling equals on the literal keeps a
   * null type from throwing.
   */
  public boolean isVip() {
    return "10".equals(this.type);
  }

  public String getUserId()
  {
    return this.userId;
  }

  public void setScore(int n)
  {
    this.score = n;
  }

  public void setAccount(String s)
  {
    this.account = s;
  }

  public String getAccount()
  {
    return this.account;
  }

  public void setNickname(String s) {
    this.nickname = s;
  }

  public String getNickname()
  {
    return this.nickname;
  }

  public void setAvatarUrl(String s)
  {
    this.avatarUrl = s;
  }

  public int getLevel()
  {
    return this.level;
  }

  public void setPortraitUrl(String s)
  {
    this.portraitUrl = s;
  }

  public String getAvatarUrl()
  {
    return this.avatarUrl;
  }

  public void setImsi(String s)
  {
    this.imsi = s;
  }

  public String getPortraitUrl()
  {
    return this.portraitUrl;
  }

  public void setGender(String genger)
  {
    this.gender = genger;
  }

  public String getImsi()
  {
    return this.imsi;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  public int getPoint() {
    return this.point;
  }

  public int getScore()
  {
    return this.score;
  }

  public String getGender()
  {
    return this.gender;
  }

  public String getUserName() {
    return this.userName;
  }

  @Override
  public String toString()
  {
    // avatarUrl and type are not part of this text.
    return String.format("UserInfo{userId(%s), nickname(%s), level(%d), point(%d), portraitUrl(%s), imsi(%s), account(%s), gender(%s), score(%d), userName(%s)}", new Object[] { this.userId, this.nickname, Integer.valueOf(this.level), Integer.valueOf(this.point), this.portraitUrl, this.imsi, this.account, this.gender, Integer.valueOf(this.score), this.userName });
  }
}
