/*
 * Runs the chapter-selection map. onLoad builds the map layer, an optional full-screen background,
 * the frame and an overlay holding the settings button, settings panel and rating dialog, then may
 * open a level panel from the pending state. Touches reach the overlay first and the map only when
 * the overlay leaves them unhandled. onClick routes clicked sprites through onButton, which opens
 * or closes the LevelPanel; that panel's start button leads to onAction, which queues a
 * BattleScene on the parent. The listener classes reach menuPanel, overlay and unlockPopup
 * directly, so those fields stay package-private.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.MotionEvent;

import com.empire.Defense;
import com.studio.empire.defense.R;

import main.main.service.AudioService;

/** 世界地图选关界面 */
public class WorldMapScreen extends com.game.surface.main.GameLayer implements ClickListener, ItemListener {
	// ==== 地图界面渲染缓存 ==== 地图资源
	private Bitmap background;
	// ==== 地图组件对象 ====
	private NinePatchFrame mapFrame;//地图边框
	/**
	 * Created in onLoad, so draw, onTouch, tick and onHide all expect onLoad to have run.
	 */
	private MapSelectScene mapLayer;//场景加载容器
	/**
	 * Null until the first openChapter. After that, each open builds a new panel rather than
	 * reusing this one.
	 */
	private LevelPanel levelPanel;
	
	/**
	 * Placed 30 px right of the frame's left edge and 40 px above the frame's bottom edge.
	 */
	private ToggleImage settingsButton;
// 设置按钮
	private FiveStarDialog ratingDialog;
	
	/**
	 * Full-screen container. UnlockPopupDismissListener removes items from it directly.
	 */
	OverlayGroup overlay;//地图页面组件容器
	/**
	 * Set by showUnlockPopup. UnlockPopupDismissListener removes it from the overlay when its
	 * animation ends.
	 */
	ProgressItem unlockPopup;
	
	// ==== 地图状态 ====
	private boolean offerRating = false;
	/**
	 * Must be set before onLoad, which centres the map on this chapter and opens it when something
	 * is pending.
	 */
	private int selectedChapter;// 当前选中的章节序号
	/**
	 * Only compared with -1 in onLoad. Its value never picks the chapter; selectedChapter does.
	 */
	private int pendingMode = -1;// 待展示的难度序号
	/**
	 * Like pendingMode, only compared with -1, and it takes priority over pendingMode in onLoad.
	 */
	private int pendingChapter = -1;// 待显示解锁提示的章节序号

	/**
	 * 构造函数 - 初始化地图屏幕
	 */
	public WorldMapScreen(com.game.surface.main.GameScreen parent) {
		// Builds nothing itself. Every view object is created in onLoad.
		super(parent);
	}

	/**
	 * 设置当前选中的章节序号
	 */
	public void setSelectedChapter(int chapter) {
		selectedChapter = chapter;
	}

	/**
	 * 绘制地图场景，包括背景、地图和前景
	 */
	@Override
	public void draw(Canvas canvas, Paint paint, int screenWidth, int screenHeight) {
		// 绘制背景
		if (background != null) {
			// Null unless onLoad found a margin around the map view, in which case the stretched
			// menu background fills it.
			canvas.drawBitmap(background, 0, 0, paint);
		}
		// 绘制地图场景
		mapLayer.draw(canvas, paint);
		// 绘制地图边框
		mapFrame.draw(canvas, paint);
		// 绘制UI
		overlay.draw(canvas, paint);
	}

	/**
	 * 处理触摸事件，包括界面触摸
	 */
	@Override
	public void onTouch(MotionEvent event) {
		// A touch the overlay consumes never reaches the map, so open dialogs block map input.
		if (overlay.dispatchTouch(event)) {
			return;
		}
		Paint paint = getPaint();
		// The map always gets onTouch. If handleTouch then reports the touch unhandled, only an
		// ACTION_DOWN closes the level panel, so tapping empty map closes it while moves and lifts
		// do not.
		mapLayer.onTouch(event, paint);
		if (!mapLayer.handleTouch(event)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				closeLevelPanel();
			}
		}
	}

	/**
	 * 启动所选关卡的战斗场景
	 */
	@Override
	public void onAction(OverlayItem button) {
		com.game.surface.main.GameScreen parent = getScreen();
		// The button's order becomes the level index of the new BattleScene, with 0 as the third
		// argument. The parent only stores it as pending here.
		parent.setPendingLayer(new BattleScene(parent, button.getOrder(), 0));
	}

	/**
	 * 处理关卡按钮点击 - 打开关卡面板或关闭面板
	 */
	public void onButton(ButtonEvent button) {
		// Posts the same button message as onBackPressed before the panel is opened or closed.
		Message msg = Message.obtain();
		msg.what = R.id.g2;
		msg.obj = "button";
		Defense.getConfig().postMessage(msg);
		// A close button removes the panel. Any other button opens the chapter named by its level
		// id.
		if (!button.isClose()) {
			openChapter(getContext(), button.getLevelId());
		} else {
			closeLevelPanel();
		}
	}

	/**
	 * 设置初始化时是否显示评分对话框
	 */
	public void setOfferRating(boolean offer) {
		offerRating = offer;
	}

	/**
	 * 处理点击事件 - 转交给关卡按钮处理函数
	 */
	@Override
	public void onClick(Sprite obj) {
		// A sprite that is not a ButtonEvent throws ClassCastException here.
		onButton((ButtonEvent) obj);
	}

	/**
	 * 初始化界面 - 创建地图、边框和按钮，并按待处理状态打开对应面板
	 */
	@Override
	protected void onLoad() {
		Context context = getContext();
		Paint paint = getPaint();

		int width = BitmapRenderer.getScreenWidth();
		int height = BitmapRenderer.getScreenHeight();
		mapLayer = new MapSelectScene();
		mapLayer.loadLevel(context, paint, 999);
		// Centring happens before this screen is set as the map's listener.
		mapLayer.centerOnChapter(paint, selectedChapter);
		mapLayer.setListener(this);
		// 加载背景图
		if (Config.viewX > 0 || Config.viewY > 0 || Config.viewWidth < width || Config.viewHeight < height) {
			Bitmap bg = ImageLoader.getBitmap("menubg");
			// RGB_565 has no alpha, which is fine for an opaque backdrop. menubg is stretched over
			// the whole screen once, then kept until onHide recycles it.
			background = Bitmap.createBitmap(BitmapRenderer.getScreenWidth(), BitmapRenderer.getScreenHeight(),
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas();
			canvas.setBitmap(background);
			BitmapRenderer.drawBitmapRect(canvas, paint, bg, 0, 0, BitmapRenderer.getScreenWidth(),
					BitmapRenderer.getScreenHeight());
		}

		// The frame is 26 px larger than the map on every side. For example, a map 800 wide gives
		// a frame 852 wide, starting at viewX - 26.
		int frameWidth = Config.viewWidth + 52;
		int frameHeight = Config.viewHeight + 52;
		mapFrame = new NinePatchFrame(context, frameWidth, frameHeight, "world_map_frame");
		mapFrame.setOffsetX(Config.viewX - 26);
		mapFrame.setOffsetY(Config.viewY - 26);

		overlay = new OverlayGroup(false);
		overlay.setWidth(BitmapRenderer.getScreenWidth());
		overlay.setHeight(BitmapRenderer.getScreenHeight());

		// 创建设置按钮
		settingsButton = new ToggleImage( ImageLoader.getBitmap("setting_1"),  ImageLoader.getBitmap("setting_2"));
		settingsButton.setX(mapFrame.getOffsetX() + 30);
		// For example, viewY 0 and viewHeight 720 give a frame at y -26 that is 772 high, so a
		// button 80 high sits at -26 + 772 - 80 - 40 = 626.
		settingsButton.setY(mapFrame.getOffsetY() + mapFrame.getHeight() - settingsButton.getHeight() - 40);
		settingsButton.setListener(new SettingsClickListener(this));
		overlay.addItem(settingsButton);

		// 设置快捷菜单 - 隐藏状态
		menuPanel = new SettingsPanel(context, paint, false);
		menuPanel.setCancelListener(new HideMenuClickListener(this));
		menuPanel.setConfirmListener(new ExitClickListener(this));
		// Starts hidden. The settings button and onBackPressed are the two paths that show it.
		menuPanel.setEnabled(false);
		overlay.addItem(menuPanel);

		ratingDialog = new FiveStarDialog(context, paint);
		ratingDialog.setEnabled(false);
		overlay.addItem(ratingDialog);

		// Checked on every onLoad, so each map load starts AudioService again while music is on.
		if (GamePrefs.isMusicEnabled(context)) {
			Intent intent = new Intent();
			intent.setClass(context.getApplicationContext(), AudioService.class);
			context.getApplicationContext().startService(intent);
		}

		// A pending chapter takes priority over a pending mode, and both open selectedChapter. The
		// rating dialog shows only when neither is pending.
		if (pendingChapter != -1) {
			openChapter(context, selectedChapter);
			showUnlockPopup(context);
		} else if (pendingMode != -1) {
			openChapter(context, selectedChapter);
		} else if (offerRating && !GamePrefs.isFeedbackSent(context)) {
			ratingDialog.setEnabled(true);
		}
	}
	/**
	 * Null until onLoad runs, which is why onBackPressed checks it.
	 */
	SettingsPanel menuPanel; // 设置菜单面板


	private void showUnlockPopup(Context context) {
		// Without a level panel there is nothing to centre on, so no popup is made. onLoad calls
		// openChapter first, which sets the panel.
		if (levelPanel != null) {
			AnimatedImage unlockAnim = new AnimatedImage(context, "checkpoint_unlock");
			unlockAnim.setListener(new UnlockPopupDismissListener(this));
			unlockAnim.setFrameDelay(5);

			unlockPopup = new ProgressItem();
			unlockPopup.bind(unlockAnim);
			// Centred using the panel's size only, measured from the overlay origin. For example,
			// a panel 600 wide and a popup 200 wide give x = 200, whatever the panel's own
			// position.
			unlockPopup.setX((levelPanel.getWidth() - unlockPopup.getWidth()) / 2);
			unlockPopup.setY((levelPanel.getHeight() - unlockPopup.getHeight()) / 2);
			overlay.addItem(unlockPopup);
		}
	}

	private void openChapter(Context context, int chapter) {
		// A new panel is built on every call, after the open one, if any, is removed.
		closeLevelPanel();
		levelPanel = new LevelPanel(context, chapter);
		levelPanel.setCloseListener(new LevelInfoCloseListener(this));
		levelPanel.setStartListener(new LevelStartListener(this));
		addLevelPanel();
	}

	/**
	 * 添加关卡面板 - 如果面板未添加到场景中则添加
	 */
	private void addLevelPanel() {
		// The containsItem check keeps the same panel from being added to the overlay twice.
		if (!overlay.containsItem(levelPanel)) {
			overlay.addItem(levelPanel);
		}
	}

	/**
	 * 关闭关卡面板 - 从场景中移除关卡信息界面
	 */
	final void closeLevelPanel() {
		overlay.removeItem(levelPanel);
	}

	/**
	 * 退出地图界面
	 */
	final void exitToHome() {
		// Posts the same R.id.f7 message to the app instance that the battle scene's quit path
		// uses.
		AppBase.getInstance().postEmptyMessage(R.id.f7);
	}

	/**
	 * 设置待展示的难度序号
	 */
	public void setPendingMode(int mode) {
		pendingMode = mode;
	}

	/**
	 * 设置待显示解锁提示的章节序号
	 */
	public void setPendingChapter(int chapter) {
		pendingChapter = chapter;
	}

	/**
	 * 每帧更新地图场景和界面组件，并重置边框状态
	 */
	@Override
	public void tick() {
		mapLayer.update();
		overlay.refresh();
		mapFrame.reset();
	}

	/**
	 * 发送按钮消息并显示设置菜单
	 */
	@Override
	public void onBackPressed() {
		// menuPanel exists only after onLoad has run.
		if (menuPanel != null) {
			Message msg = Message.obtain();
			msg.what = R.id.g2;
			msg.obj = "button";
			Defense.getConfig().postMessage(msg);
			// Shows the settings panel. Its cancel and confirm buttons were wired to
			// HideMenuClickListener and ExitClickListener in onLoad.
			menuPanel.setEnabled(true);
		}
	}

	/**
	 * 释放资源并清理
	 */
	@Override
	public void onHide() {
		// Expects onLoad to have created mapLayer, since it is used here without a null check.
		mapLayer.releaseBitmaps();

		if (background != null) {
			background.recycle();
			// Nulling both fields lets a second onHide skip recycling bitmaps that were already
			// recycled.
			background = null;
		}
		if (mapFrame != null) {
			mapFrame.recycle();
			mapFrame = null;
		}
	}
}
