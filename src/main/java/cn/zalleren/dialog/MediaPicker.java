package cn.zalleren.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.InputField;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TabButton;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.net.command.lobby.Command273;
import cn.zalleren.net.command.lobby.Command274;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 个人信息界面：头像（拍照或从相册选择，上传到头像服务器）、昵称、ID、金币和所在地区。
 * MainActivity passes the camera (1000, 1001) and gallery (1002) results back here.
 */
public class MediaPicker extends Screen implements ClickListener {
	// 头像缓存目录，文件名为 userinfohead<用户ID>.jpg
	public static String cacheDir = GameEngine.activity.getCacheDir().getAbsolutePath() + "/";

	static final String NONE = "未设置";
	// 地区：下标0表示未设置，省份1~33，每个省份的城市从下标1开始
	public static String[] provinceNames = { NONE, "北京", "天津", "上海", "重庆", "河北", "山西",
			"内蒙古", "辽宁", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南",
			"湖北", "湖南", "广东", "广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海",
			"宁夏", "新疆", "香港", "澳门" };
	public static String[][] cityNames = { { NONE },
			{ NONE, "东城区", "西城区", "朝阳区", "海淀区" },
			{ NONE, "和平区", "河西区", "南开区", "滨海新区" },
			{ NONE, "黄浦区", "徐汇区", "浦东新区", "闵行区" },
			{ NONE, "渝中区", "江北区", "南岸区", "万州区" },
			{ NONE, "石家庄", "唐山", "保定", "邯郸" },
			{ NONE, "太原", "大同", "长治", "运城" },
			{ NONE, "呼和浩特", "包头", "赤峰", "鄂尔多斯" },
			{ NONE, "沈阳", "大连", "鞍山", "锦州" },
			{ NONE, "长春", "吉林", "四平", "延边" },
			{ NONE, "哈尔滨", "齐齐哈尔", "大庆", "牡丹江" },
			{ NONE, "南京", "苏州", "无锡", "徐州" },
			{ NONE, "杭州", "宁波", "温州", "绍兴" },
			{ NONE, "合肥", "芜湖", "蚌埠", "安庆" },
			{ NONE, "福州", "厦门", "泉州", "漳州" },
			{ NONE, "南昌", "赣州", "九江", "上饶" },
			{ NONE, "济南", "青岛", "烟台", "潍坊", "临沂", "济宁" },
			{ NONE, "郑州", "洛阳", "开封", "南阳" },
			{ NONE, "武汉", "宜昌", "襄阳", "荆州" },
			{ NONE, "长沙", "株洲", "岳阳", "衡阳" },
			{ NONE, "广州", "深圳", "佛山", "东莞" },
			{ NONE, "南宁", "柳州", "桂林", "北海" },
			{ NONE, "海口", "三亚", "儋州", "琼海" },
			{ NONE, "成都", "绵阳", "宜宾", "南充" },
			{ NONE, "贵阳", "遵义", "六盘水", "安顺" },
			{ NONE, "昆明", "曲靖", "大理", "丽江" },
			{ NONE, "拉萨", "日喀则", "昌都", "林芝" },
			{ NONE, "西安", "宝鸡", "咸阳", "延安" },
			{ NONE, "兰州", "天水", "酒泉", "张掖" },
			{ NONE, "西宁", "海东", "格尔木", "玉树" },
			{ NONE, "银川", "石嘴山", "吴忠", "固原" },
			{ NONE, "乌鲁木齐", "克拉玛依", "喀什", "伊犁" },
			{ NONE, "香港岛", "九龙", "新界" },
			{ NONE, "澳门半岛", "氹仔", "路环" } };
	// The location panels read the same tables under these names.
	public static String[] regionNames = provinceNames;
	public static String[] locationTitles = provinceNames;
	public static String[][] subLocations = cityNames;

	// 当前个人信息界面上的省份和城市
	public static TextLabel2 titleLabel;
	public static TextLabel2 subtitleLabel;

	ImageSprite background;
	ImageSprite topBar;
	Button3 quitButton;
	ImageSprite container; // 头像
	TextLabel2 nameLabel;
	// 昵称输入完成、性别选择后立即发给服务器
	InputField nicknameInput;
	TabButton maleSelect;
	TabButton femaleSelect;
	TextLabel2 idLabel;
	TextLabel2 locationLabel;
	TextLabel2 moneyLabel;

	// 拍照保存的位置
	public Uri photoUri;
	// 头像文件，上传和缓存共用
	File imageFile;
	String uploadFile = "";
	Bitmap avatarBitmap;

	public MediaPicker() {
		background = new ImageSprite("hall/background.jpg");
		setWidth(background.getWidth());
		setHeight(background.getHeight());
		addChild(background);

		topBar = new ImageSprite("hall/topbar.png");
		addChild(topBar);

		quitButton = new Button3(GameEngine.createTextureFromPath("hall/quit0.png"),
				GameEngine.createTextureFromPath("hall/quit1.png"), "返回", -1, 22);
		quitButton.setX(8);
		quitButton.setY(6);
		quitButton.clickListeners.add(this);
		addChild(quitButton);

		container = new ImageSprite("info/head" + (GameData.gender == 0 ? 0 : 1) + ".png");
		container.setX(50);
		container.setY(104);
		container.clickListeners.add(this);
		addChild(container);

		nameLabel = new TextLabel2("昵称：", 0xffffffff, 22);
		nameLabel.setX(339);
		nameLabel.setY(110);
		addChild(nameLabel);
		nicknameInput = new InputField(240, 30, GameData.nickname, 0xffffffff, true, 20, InputField.MODE_TEXT, "", 22, this);
		nicknameInput.setX(nameLabel.getRight() + 5);
		nicknameInput.setY(104);
		addChild(nicknameInput);

		// 性别：男1，女0
		TextLabel2 genderLabel = new TextLabel2("性别：", 0xffffffff, 22);
		genderLabel.setX(339);
		genderLabel.setY(310);
		addChild(genderLabel);
		maleSelect = new TabButton(44, 43, 1, "info/select0.png", "info/select1.png", 2, 50, this);
		maleSelect.setX(genderLabel.getRight() + 10);
		maleSelect.setY(300);
		addChild(maleSelect);
		femaleSelect = new TabButton(44, 43, 1, "info/select0.png", "info/select1.png", 2, 50, this);
		femaleSelect.setX(maleSelect.getX() + 136);
		femaleSelect.setY(300);
		addChild(femaleSelect);
		ImageSprite maleIcon = new ImageSprite("info/sex0.png");
		maleIcon.setX(maleSelect.getRight());
		maleIcon.setY(300);
		addChild(maleIcon);
		ImageSprite femaleIcon = new ImageSprite("info/sex1.png");
		femaleIcon.setX(femaleSelect.getRight());
		femaleIcon.setY(300);
		addChild(femaleIcon);
		maleSelect.select(GameData.gender == 1 ? 0 : -1);
		femaleSelect.select(GameData.gender == 1 ? -1 : 0);

		idLabel = new TextLabel2("ID：" + GameData.userId, 0xffffffff, 22);
		idLabel.setX(339);
		idLabel.setY(160);
		addChild(idLabel);

		moneyLabel = new TextLabel2("金币：" + GameData.pingDelay, 0xfffffc00, 22);
		moneyLabel.setX(339);
		moneyLabel.setY(210);
		addChild(moneyLabel);

		// 点击地区打开省份列表
		locationLabel = new TextLabel2("所在地区：", 0xffffffff, 22);
		locationLabel.setX(339);
		locationLabel.setY(260);
		locationLabel.clickListeners.add(this);
		addChild(locationLabel);

		titleLabel = new TextLabel2(locationTitles[GameData.roomIndex], 0xff23c9ff, 22);
		titleLabel.setX(locationLabel.getRight() + 10);
		titleLabel.setY(260);
		titleLabel.clickListeners.add(this);
		addChild(titleLabel);

		subtitleLabel = new TextLabel2(subLocations[GameData.roomIndex][GameData.viewMode], 0xff23c9ff, 22);
		subtitleLabel.setX(locationLabel.getRight() + 110);
		subtitleLabel.setY(260);
		subtitleLabel.clickListeners.add(this);
		addChild(subtitleLabel);

		// 已有的头像：本地缓存，没有则从服务器下载
		imageFile = new File(cacheDir + "userinfohead" + GameData.userId + ".jpg");
		new AvatarDownloadThread(this, imageFile).start();
	}

	/**
	 * Counts a character above 0x7F (e.g. Chinese) as 2 and any other as 1, so "ab中" gives 4.
	 */
	public static int countChars(String text) {
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			count += text.charAt(i) > 0x7F ? 2 : 1;
		}
		return count;
	}

	void takePhoto() {
		photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "userinfohead.jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		GameEngine.activity.startActivityForResult(intent, 1000);
	}

	void chooseFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		GameEngine.activity.startActivityForResult(intent, 1002);
	}

	public void onCameraResult() {
		loadImage(photoUri);
	}

	/**
	 * Scales the picked picture to 200x200, saves it as the avatar file and uploads it.
	 */
	public void loadImage(Uri uri) {
		try {
			InputStream in = GameEngine.activity.getContentResolver().openInputStream(uri);
			Bitmap picture = BitmapFactory.decodeStream(in);
			in.close();
			if (picture == null) {
				return;
			}
			FileOutputStream out = new FileOutputStream(imageFile);
			Bitmap.createScaledBitmap(picture, 200, 200, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			uploadFile = imageFile.getAbsolutePath();
			new AvatarUploadThread(this).start();
		} catch (IOException e) {
			Logger.logException(e);
		}
	}

	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		if (sprite == quitButton) {
			HallApp.instance().enterHall();
		} else if (sprite == container) {
			new AlertDialog.Builder(GameEngine.activity).setTitle("修改头像")
					.setItems(new String[] { "拍照", "从相册选择" }, new AvatarDialogListener(this)).show();
		} else if (sprite == maleSelect || sprite == femaleSelect) {
			GameData.gender = (byte) (sprite == maleSelect ? 1 : 0);
			maleSelect.select(GameData.gender == 1 ? 0 : -1);
			femaleSelect.select(GameData.gender == 1 ? -1 : 0);
			Command274 command = new Command274();
			command.value = GameData.gender;
			HallApp.instance().send(command);
			// 没有上传的头像时，默认头像随性别更换
			if (avatarBitmap == null) {
				container.setImage("info/head" + GameData.gender + ".png");
			}
			if (HallApp.instance().hallView != null) {
				HallApp.instance().hallView.refreshHeadImage();
			}
		} else if (sprite == nicknameInput) {
			// 输入完成时由输入框回调
			GameData.nickname = nicknameInput.getText();
			Command273 command = new Command273();
			command.value = GameData.nickname;
			HallApp.instance().send(command);
			if (HallApp.instance().hallView != null) {
				HallApp.instance().hallView.refreshGold();
			}
		} else if (sprite == locationLabel || sprite == titleLabel || sprite == subtitleLabel) {
			LocationInfoPanel.show();
		}
		return true;
	}

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			HallApp.instance().enterHall();
			break;
		}
	}
}
