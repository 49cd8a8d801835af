package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.studio.empire.defense.R;

import java.io.DataInputStream;
import java.util.ArrayList;

/**
 * Map layer that draws path arrows for the chosen route, a range circle for the selected turret, and
 * short-lived markers. It also reads the turret and route tables from the level stream.
 */
public class WorldMapLayer extends MapSceneLoader implements RoleListener {
	// ==== 渲染缓存 ====
	private AnimationSet arrowPath;// 路径箭头动画组
	private AnimatedImage[] arrowSprites;// 路径箭头实例组

	private Paint rangePaint;
	// ==== 状态 ====
	ArrayList<MapMarker> markers = new ArrayList<MapMarker>(); // 地图标记列表
	private MapData currentRoute;// 当前选择的路线

	private ArrayList<MapData> routes;// 所有预定义路线数据
	private ArrayList<Turret> turrets;// 炮塔列表
	private int circleRadius;

	private Turret selectedTurret;// 当前选中的炮塔
	private BattleScene scene;// 所属战斗场景

	/**
	 * 检查路线中是否存在列（x）大于起点列的格子
	 */
	private boolean headsRight(int[][] grid) {
		// The route must have at least one point. The result is true when any point's column is
		// larger than the first point's column, not the one before it.
		int firstCol = grid[0][1];
		for (int[] point : grid) {
			if (firstCol < point[1]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新箭头动画和地图标记
	 */
	@Override
	public void update() {
		super.update();
		if (arrowSprites != null) {
			// Every arrow advances once per frame, in step with the others.
			for (int i = 0, len = arrowSprites.length; i < len; i++) {
				arrowSprites[i].nextFrame();
			}
		}
		// The loop is indexed and reads size each pass, so a marker can leave the list during the
		// loop without a ConcurrentModificationException.
		for (int i = 0; i < markers.size(); i++) {
			markers.get(i).update();
		}
	}

	/**
	 * 绘制地图场景
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);

	}

	/**
	 * 添加动态标记
	 */
	public void addMarker(AnimatedImage animation, int x, int y) {
		animation.setFrameDelay(1);
		// The marker removes itself from markers through its animation callback.
		final MapMarker marker = new MapMarker(this, animation, x, y);
		animation.setListener(new MarkerRemoveCallback(this, marker));
		markers.add(marker);
	}

	/**
	 * 单位上移 - 保持精灵的深度顺序
	 */
	@Override
	public void onMovedUp(BoardTile walker) {
		spriteList.bubbleUp(walker);
	}

	/**
	 * 设置生成路线并创建对应的动画
	 */
	public void setRoute(MapData route) {
		// A null route clears the arrows, so drawOverlays draws none.
		currentRoute = route;
		if (route == null) {
			arrowSprites = null;
			return;
		}

		int[][] path = route.getPath();
		int count = path.length;
		// There is one arrow per path point, in path order, and drawOverlays relies on the lengths
		// matching.
		arrowSprites = new AnimatedImage[count];

		int[] prev = null;
		for (int i = 0; i < count; i++) {
			arrowSprites[i] = new AnimatedImage(arrowPath);
			arrowSprites[i].setFrameDelay(15);
			// The first arrow faces its next point. A one-point route keeps the default direction
			// and flip.
			if (prev == null) {
				if (count > 1) {
					if (path[i][0] > path[i+1][0]) {
						arrowSprites[i].setMirrored(false);
						arrowSprites[i].setAction(1);
					} else if (path[i][0] < path[i+1][0]) {
						arrowSprites[i].setMirrored(false);
						arrowSprites[i].setAction(2);
					} else if (path[i][1] > path[i+1][1]) {
						arrowSprites[i].setMirrored(false);
						arrowSprites[i].setAction(0);
					} else if (path[i][1] < path[i + 1][1]) {
						arrowSprites[i].setMirrored(true);
						arrowSprites[i].setAction(0);
					}
				}
			} else if (i == count - 1) {
				arrowSprites[i].setFrameDelay(arrowSprites[i - 1].getFrameDelay());
				arrowSprites[i].setAction(arrowSprites[i - 1].getAction());
				arrowSprites[i].setMirrored(arrowSprites[i - 1].isMirrored());
			} else if (prev[1] < path[i][1]) {
				arrowSprites[i].setMirrored(true);
				if (prev[0] > path[i+1][0]) {
					arrowSprites[i].setAction(3);
				} else if (prev[0] < path[i + 1][0]) {
					arrowSprites[i].setAction(4);
				} else {
					arrowSprites[i].setAction(0);
				}
			} else if (prev[1] > path[i][1]) {
				arrowSprites[i].setMirrored(false);
				if (prev[0] > path[i+1][0]) {
					arrowSprites[i].setAction(3);
				} else if (prev[0] < path[i + 1][0]) {
					arrowSprites[i].setAction(4);
				} else {
					arrowSprites[i].setAction(0);
				}
			} else if (prev[1] == path[i + 1][1]) {
				arrowSprites[i].setMirrored(false);
				if (prev[0] > path[i+1][0]) {
					arrowSprites[i].setAction(1);
				} else {
					arrowSprites[i].setAction(2);
				}
			} else if (prev[1] > path[i + 1][1]) {
				arrowSprites[i].setMirrored(false);
				if (prev[0] > path[i+1][0]) {
					arrowSprites[i].setAction(6);
				} else {
					arrowSprites[i].setAction(5);
				}
			} else if (prev[1] < path[i + 1][1]) {
				arrowSprites[i].setMirrored(true);
				if (prev[0] > path[i+1][0]) {
					arrowSprites[i].setAction(6);
				} else {
					arrowSprites[i].setAction(5);
				}
			}
			// prev trails one point behind, so only the first pass sees null.
			prev = path[i];
		}
	}

	/**
	 * 选中炮塔并计算范围圆半径
	 */
	public void selectTurret(Turret turret) {
		// 清除之前的选中状态
		if (selectedTurret != null) {
			selectedTurret.setSelected(false);
		}
		selectedTurret = turret;
		// turret must be non-null, because it is dereferenced right after assignment.
		selectedTurret.setSelected(true);
		// 根据射程格数计算显示范围半径（至少为1格）
		int radius = selectedTurret.getRangeCells();
		if (radius <= 0) {
			radius = 1;
		}
		// For example, a range of 3 cells and tileSize 40 give 3*40 + 20 = 140 px. A range of 0
		// or less counts as 1, giving 60 px.
		circleRadius = radius * Config.tileSize + Config.tileSize / 2; // 中间点是原点，需要加偏移量
	}

	/** 设置所属战斗场景 */
	public void setScene(BattleScene provider) {
		scene = provider;
	}

	/**
	 * 加载资源和路线数据
	 */
	@Override
	public void readSprites(Context context, DataInputStream input, Paint paint) throws Exception {
		super.readSprites(context, input, paint);
		// Routes are read from the same stream straight after the base scene data, so this order
		// must match the file.
		readRoutes(context, input, paint);
		arrowPath = AssetCache.load(context, "arrow_path");
		rangePaint = new Paint();
		rangePaint.setColor(context.getResources().getColor(R.color.di));
		rangePaint.setStyle(Paint.Style.STROKE);
		rangePaint.setStrokeWidth(5f);
	}

	/**
	 * 单位下移 - 保持精灵的深度顺序
	 */
	@Override
	public void onMovedDown(BoardTile walker) {
		spriteList.bubbleDown(walker);
	}

	/**
	 * 读取路线数据和炮塔配置
	 */
	public void readRoutes(Context context, DataInputStream input, Paint paint) throws Exception {
		int turretCount = input.readInt();
		turrets = new ArrayList<Turret>();
		for (int i = 0; i < turretCount; i++) {
			int row = input.readInt();
			int col = input.readInt();

			Turret turret = new Turret(context, Turret.getImageKey(0, 0));
			turret.setEnabled(true);
			turret.setCell(row, col);
			turret.setType(context, paint, 0);
			overlays.add(turret);
			turret.setLevel(scene);

			turrets.add(turret);
		}

		int routeCount = input.readInt();
		routes = new ArrayList<MapData>();
		for (int r = 0; r < routeCount; r++) {
			int pointCount = input.readInt();
			// A route needs at least one point, because headsRight and the monster start
			// cell both read path[0].
			int[][] path = new int[pointCount][2];
			for (int p = 0; p < pointCount; p++) {
				int row = input.readInt();
				int col = input.readInt();
				path[p] = new int[] { row, col };
			}

			int monsterCount = input.readInt();
			ArrayList<Monster> monsters = new ArrayList<Monster>();
			// This is worked out once per route and shared by every monster on it.
			boolean facesRight = headsRight(path);
			for (int m = 0; m < monsterCount; m++) {
				// The field order of a monster record is fixed by the file: name, spawn delay,
				// reward, armor, speed, max HP, sprite name, then a layer override count followed by
				// (layer, frame id) pairs.
				String name = input.readUTF();
				int spawnDelay = input.readInt();
				int reward = input.readInt();
				int armor = input.readInt();
				int speed = input.readInt();
				int maxHp = input.readInt();
				String spriteName = input.readUTF();
				int layerOverrideCount = input.readInt();

				Monster monster = new Monster(context, spriteName);
				// Every monster starts on the route's first point.
				monster.setCell(path[0][0], path[0][1]);
				monster.setArmor(armor);
				monster.setMaxHealth(maxHp);
				monster.setReward(reward);
				monster.setMoveSpeed(speed);
				monster.setMonsterName(name);
				monster.setSpawnDelay(spawnDelay);

				for (int s = 0; s < layerOverrideCount; s++) {
					int layer = input.readInt();
					String frameId = input.readUTF();
					monster.overrideLayerFrame(layer, frameId);
				}
				monster.setSpeed(speed);
				monster.setText(paint, name);
				// Health starts full, and monsters stay inactive until they are spawned.
				monster.setHealth(maxHp);
				monster.setMirrored(facesRight);
				monster.setEnabled(false);
				monster.setLevel(scene);

				monster.setListener(this);

				monsters.add(monster);
			}

			MapData route = new MapData();
			route.setPath(path);
			route.setMonsters(monsters);
			routes.add(route);
		}
	}

	@Override
	public void drawOverlays(Canvas canvas, Paint paint) {
		super.drawOverlays(canvas, paint);
		if (currentRoute == null || arrowSprites == null) {
			return;
		}
		// 绘制箭头动画
		int[][] path = currentRoute.getPath();
		int count = path.length;
		// This half-cell offset centres an arrow in its cell on both axes. Points are stored as
		// [row, col], so col gives x and row gives y. With tileSize 40, point (2,3) is drawn at x
		// = 140 + viewX - getOffsetX(), y = 100 + viewY - getOffsetY(), on the screen every frame.
		int halfTile = Config.tileSize / 2;
		for (int i = 0; i < count; i++) {
			arrowSprites[i].draw(canvas, paint, path[i][1] * Config.tileSize + Config.viewX - getOffsetX() + halfTile,
					path[i][0] * Config.tileSize + Config.viewY - getOffsetY() + halfTile);
		}
	}

	@Override
	public void onMovedLeft(BoardTile walker) {

	}

	/**
	 * 渲染顶层 - 在地图内容上方绘制
	 */
	@Override
	public void drawTop(Canvas canvas, Paint paint) {
		super.drawTop(canvas, paint);
		// The circle is drawn only while the turret still reports itself as selected.
		if (selectedTurret != null && selectedTurret.isSelected()) {
			canvas.drawCircle(selectedTurret.getOffsetX(), selectedTurret.getOffsetY(), circleRadius, rangePaint);
		}
		for (int i = 0; i < markers.size(); i++) {
			markers.get(i).draw(canvas, paint);
		}
	}

	@Override
	public void onMovedRight(BoardTile walker) {

	}

	@Override
	protected void updateOffset() {
		super.updateOffset();
	}

	public void clearSelection() {
		if (selectedTurret != null) {
			selectedTurret.setSelected(false);
			selectedTurret = null;
		}
	}

	public ArrayList<MapData> getRoutes() {
		return routes;
	}

	public ArrayList<Turret> getTurrets() {
		return turrets;
	}
}
