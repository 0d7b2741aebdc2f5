/*
 * Builds the player and three enemy kinds as fresh entities, each from a fixed set of components.
 * The constructor takes the four sprites once, and each builder adds its sprite's copy() result,
 * so the stored sprites serve as templates for every entity of that kind. Damage per hit in the
 * controller is strength minus defense, and each CurrentlyAttackingComponent duration also sets
 * that entity's hit cooldown.
 */
package com.garmerix.dinotamer;

import com.badlogic.gdx.math.MathUtils;

public class EntityFactory
{
    /**
     * Sprite templates. Each must be set before its builder runs, because the builder calls copy()
     * on it.
     */
    private SpriteComponent playerSprite;
    private SpriteComponent longNeckSprite;
    private SpriteComponent salamanderSprite;
    private SpriteComponent triceritopsSprite;

    public EntityFactory(SpriteComponent playerSprite, SpriteComponent longNeckSprite, SpriteComponent salamanderSprite, SpriteComponent triceritopsSprite)
    {
        setPlayerSprite(playerSprite);
        setLongNeckSprite(longNeckSprite);
        setSalamanderSprite(salamanderSprite);
        setTriceritopsSprite(triceritopsSprite);
    }

    /**
     * The player has no TamedComponent, so when killed it is removed rather than tamed. Its 10 by
     * 10 attack area starts at the far corner of its 37 by 45 defense area. The spawn point is
     * random within the screen size on each axis.
     */
    public Entity PlayerEntity()
    {
        Entity player = new Entity();
        player.addComponent(new DefenseAreaComponent(0, 0, 37, 45));
        player.addComponent(new AttackAreaComponent(37, 45, 10, 10));
        player.addComponent(new HealthComponent(50));
        // Strength 3 deals 1 per hit to a long neck (defense 2), 2 to a triceritops and 3 to a
        // salamander.
        player.addComponent(new StrengthComponent(3));
        // Defense 1: a long neck hits the player for 4 and a triceritops for 2; a salamander deals
        // 0, raised to 1 on about half its hits.
        player.addComponent(new DefenseComponent(1));
        player.addComponent(new PositionComponent(MathUtils.random(ScreenSize.width), MathUtils.random(ScreenSize.height)));
        player.addComponent(new DirectionComponent(DirectionComponent.EAST));
        player.addComponent(new HealthRegenComponent(1, 3.0f));
        player.addComponent(new AccelerationComponent(100));
        player.addComponent(new MaxVelocityComponent(200));
        player.addComponent(new TeamComponent(TeamComponent.PLAYER_TEAM));
        player.addComponent(new CurrentlyAttackingComponent(0.5f, false));
        player.addComponent(playerSprite.copy());
        player.addComponent(new SoundEffectComponent(SoundEffectComponent.HIT));
        return player;
    }

    /**
     * Enemies start on ENEMY_TEAM. TamedComponent makes them tamable when killed, and
     * AIComponent.RUDIMENTARY selects the rudimentary controller. The zero-size attack area only
     * overlaps a defense area when the position lies strictly inside it. The 0.75 attack duration
     * also serves as a 750 ms hit cooldown.
     */
    public Entity LongNeckEntity()
    {
        Entity enemy = new Entity();
        // The defense box ends at the position on both axes, spanning 50 units back from it in x
        // and y.
        enemy.addComponent(new DefenseAreaComponent(-50, -50, 50, 50));
        enemy.addComponent(new AttackAreaComponent(0, 0, 0, 0));
        enemy.addComponent(new CurrentlyAttackingComponent(0.75f, false));
        enemy.addComponent(new HealthComponent(70));
        enemy.addComponent(new StrengthComponent(5));
        enemy.addComponent(new DefenseComponent(2));
        enemy.addComponent(new PositionComponent(MathUtils.random(ScreenSize.width), MathUtils.random(ScreenSize.height)));
        enemy.addComponent(new AccelerationComponent(10));
        enemy.addComponent(new MaxVelocityComponent(100));
        enemy.addComponent(new TeamComponent(TeamComponent.ENEMY_TEAM));
        enemy.addComponent(new TamedComponent());
        enemy.addComponent(new AIComponent(AIComponent.RUDIMENTARY));
        enemy.addComponent(new DirectionComponent(DirectionComponent.EAST));
        enemy.addComponent(new SoundEffectComponent(SoundEffectComponent.FIRE));
        enemy.addComponent(longNeckSprite.copy());
        return enemy;
    }

    /**
     * The weakest enemy: 20 health, strength 1 and defense 0. Its 0.2 duration gives the shortest
     * hit cooldown, 200 ms. Unlike the other enemies it carries a HealthRegenComponent, which the
     * controller removes on taming, and it has no SoundEffectComponent.
     */
    public Entity SalamanderEntity()
    {
        Entity enemy = new Entity();
        enemy.addComponent(new DefenseAreaComponent(-50, -50, 50, 50));
        enemy.addComponent(new AttackAreaComponent(0, 0, 0, 0));
        enemy.addComponent(new CurrentlyAttackingComponent(0.2f, false));
        enemy.addComponent(new HealthComponent(20));
        enemy.addComponent(new StrengthComponent(1));
        enemy.addComponent(new DefenseComponent(0));
        enemy.addComponent(new PositionComponent(MathUtils.random(ScreenSize.width), MathUtils.random(ScreenSize.height)));
        enemy.addComponent(new AccelerationComponent(10));
        enemy.addComponent(new MaxVelocityComponent(100));
        enemy.addComponent(new HealthRegenComponent(5, 3.5f));
        enemy.addComponent(new TeamComponent(TeamComponent.ENEMY_TEAM));
        enemy.addComponent(new TamedComponent());
        enemy.addComponent(new AIComponent(AIComponent.RUDIMENTARY));
        enemy.addComponent(salamanderSprite.copy());
        enemy.addComponent(new DirectionComponent(DirectionComponent.EAST));
        return enemy;
    }

    /**
     * Has a salamander's health with the player's strength and defense, a 500 ms hit cooldown, and
     * neither regen nor sound components.
     */
    public Entity TriceritopsEntity()
    {
        Entity enemy = new Entity();
        enemy.addComponent(new DefenseAreaComponent(-50, -50, 50, 50));
        enemy.addComponent(new AttackAreaComponent(0, 0, 0, 0));
        enemy.addComponent(new CurrentlyAttackingComponent(0.5f, false));
        enemy.addComponent(new HealthComponent(20));
        enemy.addComponent(new StrengthComponent(3));
        enemy.addComponent(new DefenseComponent(1));
        enemy.addComponent(new PositionComponent(MathUtils.random(ScreenSize.width), MathUtils.random(ScreenSize.height)));
        enemy.addComponent(new AccelerationComponent(10));
        enemy.addComponent(new MaxVelocityComponent(100));
        enemy.addComponent(new TeamComponent(TeamComponent.ENEMY_TEAM));
        enemy.addComponent(new TamedComponent());
        enemy.addComponent(new AIComponent(AIComponent.RUDIMENTARY));
        enemy.addComponent(triceritopsSprite.copy());
        enemy.addComponent(new DirectionComponent(DirectionComponent.EAST));
        return enemy;
    }

    public SpriteComponent getPlayerSprite() {
        return playerSprite;
    }

    public void setPlayerSprite(SpriteComponent playerSprite) {
        this.playerSprite = playerSprite;
    }

    public SpriteComponent getLongNeckSprite() {
        return longNeckSprite;
    }

    public void setLongNeckSprite(SpriteComponent longNeckSprite) {
        this.longNeckSprite = longNeckSprite;
    }

    public SpriteComponent getSalamanderSprite() {
        return salamanderSprite;
    }

    public void setSalamanderSprite(SpriteComponent salamanderSprite) {
        this.salamanderSprite = salamanderSprite;
    }

    public SpriteComponent getTriceritopsSprite() {
        return triceritopsSprite;
    }

    public void setTriceritopsSprite(SpriteComponent triceritopsSprite) {
        this.triceritopsSprite = triceritopsSprite;
    }
}
