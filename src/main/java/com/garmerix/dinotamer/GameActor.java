package com.garmerix.dinotamer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

/**
 * Draws every entity's sprite and health bar, with sprites drawn first and bars drawn afterward.
 */
public class GameActor extends Actor {

	private Game game;
	
	private ShapeRenderer shapeRenderer;

	
	/****** Constructors ******/
	public GameActor(Game game, ShapeRenderer shapeRenderer) {
		this.game = game;
		this.shapeRenderer = shapeRenderer;
	}

	
	// Return a list of entities in reverse order of the entity list in the controller
	// Used for drawing, so that entities higher up in the list appear "on top"
	// e.g. the player starts a game first and should always be drawn on top of the dinos etc.
	public ArrayList<Entity> gameEntitiesReordered() {
		// Works on a copy so that removing entries never changes the controller's list.
		ArrayList<Entity> entities = new ArrayList<Entity>(game.getEntityController().getEntities());
		
		ArrayList<Entity> newOrdering = new ArrayList<Entity>();
		
		while(entities.size() > 0) {
			Entity mostRecent = entities.get(entities.size() - 1);
			
			newOrdering.add(mostRecent);
			entities.remove(mostRecent);
		}
		
		return newOrdering;
	}
	
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		
		ArrayList<Rectangle> redHealthRectangles = new ArrayList<Rectangle>();
		ArrayList<Rectangle> greenHealthRectangles = new ArrayList<Rectangle>();
		ArrayList<Rectangle> blueHealthRectangles = new ArrayList<Rectangle>();
		
		for(Entity e: gameEntitiesReordered()) {
			PositionComponent pos = (PositionComponent) e.getComponent("PositionComponent");
			if(pos != null) {
				Rectangle r = game.getEntityController().getActualDefenseAreaRectangle(e);
				if(r != null) {
					SpriteComponent sc = (SpriteComponent) e.getComponent("SpriteComponent");
					if(sc != null) {
						// Get current texture based on state of entity
						TextureAtlas.AtlasRegion region = sc.retrieveCurrentTexture();
						
						if(region!= null) {
							
							float rotation = 0; 
							if(region.rotate) {
								// A rotated atlas region is drawn turned 270 degrees so it shows
								// upright.
								rotation = 270;
							}
							
							Rectangle position = new Rectangle(sc.getTextureRectangle(region));
							
							
							position.x = pos.getPosition().x;
							position.y = pos.getPosition().y;

							
							
							// The origin and the half-size offset make the entity position the
							// sprite's centre.
							batch.draw(region, position.x - position.width/2, position.y - position.height/2, position.width/2, position.height/2, position.width, position.height, 1f, 1f, rotation);
							
							HealthComponent hc = (HealthComponent) e.getComponent("HealthComponent");
							if(hc != null) {
								// The bar is 20 high and sits 25 below the sprite's lower edge.
								Rectangle healthBarOutside = new Rectangle(position.x - position.width/2, position.y - position.height/2 - 25, position.width, 20);
								redHealthRectangles.add(healthBarOutside);
								
								// Example: width 60 and total health 5 give 12 per point, so
								// health 3 draws a bar 36 wide.
								float slotWidth = position.width/hc.getTotalHealth();
								
								Rectangle healthBar = new Rectangle(position.x - position.width/2, position.y - position.height/2 - 25, hc.getHealth() * slotWidth, 20);
								
								TeamComponent tc = (TeamComponent) e.getComponent("TeamComponent");
								// Player-team bars are green; every other team, and entities with no
								// team, are blue.
								if(tc != null && tc.getTeam() == TeamComponent.PLAYER_TEAM) {
									greenHealthRectangles.add(healthBar);
								} else {
									blueHealthRectangles.add(healthBar);
								}
							}
						}
						
					}
				}
			}
		}
		

		// SpriteBatch and ShapeRenderer cannot draw at the same time. The batch is begun again at
		// the end because the caller expects it open.
		batch.end(); // End spritebatch to draw with shaperenderer
		
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		
		// Red is drawn first so the coloured bars cover the part of it that is still filled.
		shapeRenderer.setColor(Color.RED);
		
		for(Rectangle r: redHealthRectangles) {
			shapeRenderer.rect(r.x, r.y,
					r.width, r.height);
		}
		
		shapeRenderer.setColor(Color.BLUE);
		for(Rectangle r: blueHealthRectangles) {
			shapeRenderer.rect(r.x, r.y,
					r.width, r.height);
		}
		
		shapeRenderer.setColor(Color.GREEN);
		for(Rectangle r: greenHealthRectangles) {
			shapeRenderer.rect(r.x, r.y,
					r.width, r.height);
		}
		

		
		shapeRenderer.end();
		
		
		batch.begin(); // Start batch again
	
	}


	public Game getGame() {
		return game;
	}


	public void setGame(Game game) {
		this.game = game;
	}

}
