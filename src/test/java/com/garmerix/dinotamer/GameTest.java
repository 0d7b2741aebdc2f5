/*
 * Plays the rules of Game without a window: each test starts a seeded new game with the player and
 * three dinosaurs. It then places entities by hand and steps time through game.advance, or calls
 * the EntityController directly. Helpers find dinosaurs by their distinct strengths and strip each
 * entity's AIComponent so only the test's orders act. They also place entities and tame a dinosaur
 * onto the player's team. The tests cover start-up, movement, the damage rule, taming and death,
 * the end of the game, mouse orders, AI decisions, spawning and a removed attacker. The cooldown
 * checks sleep in real time, because they pass with no game update in between.
 */
package com.garmerix.dinotamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

/**
 * The game rules without a window: Game with an EntityFactory as MyGdxGame builds it, its
 * sprite prototypes holding no textures.
 */
public class GameTest {
    /**
     * Rebuilt for each test by newGame; the controller and player are read from the game just
     * started.
     */
    private EntityFactory factory;
    private Game game;
    private EntityController controller;
    private Entity player;

    @Before
    public void newGame() {
        // Seeding the shared MathUtils generator makes placements, coin flips and AI rolls repeat
        // from run to run, so the counted ranges in the tests below come out the same.
        MathUtils.random.setSeed(7);
        factory = new EntityFactory(new SpriteComponent(false), new SpriteComponent(true),
                new SpriteComponent(true), new SpriteComponent(true));
        game = new Game(factory);
        game.newGame();
        controller = game.getEntityController();
        player = game.getPlayer();
    }

    /**
     * Looks a component up by its class's simple name, the key Entity keeps components under, and
     * casts it; a missing one reads as null, as the assertNull checks show. EntityTest and
     * WindowTest use it too.
     */
    @SuppressWarnings("unchecked")
    static <T extends Component> T get(Entity entity, Class<T> type) {
        return (T) entity.getComponent(type.getSimpleName());
    }

    /**
     * Returns the first non-player entity with the given strength; the starting kinds have
     * strengths 5, 1 and 3, so each names one dinosaur until more are spawned.
     */
    private Entity dinosaur(int strength) {
        for (Entity e : controller.getEntities()) {
            if (e != player && get(e, StrengthComponent.class).getStrength() == strength) {
                return e;
            }
        }
        throw new AssertionError("no dinosaur of strength " + strength);
    }

    /** Leaves the player and the given dinosaurs, placed and without a will of their own. */
    private void keepOnly(Entity... kept) {
        // Walks a copy because removeEntity changes the controller's list during the loop; the
        // AIComponent is taken from every entity visited, the player and the kept ones included.
        for (Entity e : new ArrayList<Entity>(controller.getEntities())) {
            if (e != player && !Arrays.asList(kept).contains(e)) {
                controller.removeEntity(e);
            }
            e.removeComponent("AIComponent");
        }
    }

    private static void place(Entity e, float x, float y) {
        get(e, PositionComponent.class).getPosition().set(x, y);
    }

    private static int health(Entity e) {
        return get(e, HealthComponent.class).getHealth();
    }

    /**
     * Steps the game in 0.02 s frames, so 50 frames make one second.
     */
    private void advance(int frames) {
        for (int i = 0; i < frames; i++) {
            game.advance(0.02f);
        }
    }

    /**
     * The dinosaur leaves the team lists under its old team and rejoins under team 1, so
     * getTeamEntities stays in step with its TeamComponent.
     */
    private void tame(Entity dinosaur) {
        controller.removeEntityFromTeam(dinosaur);
        get(dinosaur, TeamComponent.class).setTeam(1);
        get(dinosaur, TamedComponent.class).setTamed(true);
        controller.addEntityToTeam(dinosaur);
    }

    /** Space with the dinosaur alone in the player's reach, until the hit lands. */
    private void swingAt(Entity dinosaur) {
        keepOnly(dinosaur);
        place(player, 400, 400);
        // The player's reach (37,45,10,10) lies inside the dinosaur's area (-50,-50,50,50).
        place(dinosaur, 480, 490);
        // Space starts the player's swing; three frames, 0.06 s, let the hit land.
        game.handleKeyDownEvent(Keys.SPACE);
        advance(3);
    }

    @Test
    public void startGameGivesPlayerAndThreeDinosaurs() {
        assertEquals(Game.STATUS_GAME_RUNNING, game.getStatus());
        assertEquals(0, game.getScore());
        assertEquals(0f, game.getTimeSoFar(), 0f);
        assertEquals(4, controller.getEntities().size());
        // The player is added first and is team 1's only member; the three dinosaurs make up team
        // 2.
        assertEquals(player, controller.getEntities().get(0));
        assertEquals(Arrays.asList(player), controller.getTeamEntities().get(1));
        assertEquals(3, controller.getTeamEntities().get(2).size());
        // Long neck, salamander and triceratops, told apart by strength and health.
        assertEquals(70, get(dinosaur(5), HealthComponent.class).getTotalHealth());
        assertEquals(20, get(dinosaur(1), HealthComponent.class).getTotalHealth());
        assertEquals(20, get(dinosaur(3), HealthComponent.class).getTotalHealth());
        // Every entity, the player included, starts with x between 0 and 800.
        for (Entity e : controller.getEntities()) {
            float x = get(e, PositionComponent.class).getPosition().x;
            assertTrue(x >= 0 && x <= 800);
        }
    }

    @Test
    public void movementKeysReachTopSpeedOnEachAxisAndStopOnRelease() {
        // With every dinosaur removed, only the keys move the player.
        keepOnly();
        int[][] keys = {{Keys.D, Keys.W}, {Keys.A, Keys.S}};
        for (int[] pair : keys) {
            game.handleKeyDownEvent(pair[0]);
            game.handleKeyDownEvent(pair[1]);
            // After two frames the speed on x lies between 0 and 200, so it builds up; 100 more
            // frames, two seconds, reach exactly 200 on both x and y, so the limit holds per axis
            // and the diagonal speed is about 283.
            advance(2);
            float speed = get(player, VelocityComponent.class).getVelocity().x;
            assertTrue(Math.abs(speed) > 0 && Math.abs(speed) < 200);
            advance(100);
            float sign = pair[0] == Keys.D ? 1 : -1;
            assertEquals(sign * 200, get(player, VelocityComponent.class).getVelocity().x, 0f);
            assertEquals(sign * 200, get(player, VelocityComponent.class).getVelocity().y, 0f);
            // Releasing both keys stops the player within one frame instead of slowing it down.
            game.handleKeyUpEvent(pair[0]);
            game.handleKeyUpEvent(pair[1]);
            advance(1);
            assertEquals(0f, get(player, VelocityComponent.class).getVelocity().len(), 0f);
        }
    }

    @Test
    public void spaceHitsADinosaurInReachByStrengthMinusDefence() {
        Entity triceratops = dinosaur(3);
        swingAt(triceratops);
        // From full health 20, one swing takes 3 - 1 = 2, leaving 18.
        assertEquals(20 - (3 - 1), health(triceratops));
        // The swing lasts 0.5 s, and in it the same attacker hits only once.
        advance(10);
        assertEquals(18, health(triceratops));
    }

    @Test
    public void damageRuleCooldownAndTeams() throws InterruptedException {
        // The salamander, strength 1, gets a 0.05 s swing started by hand, so checkAttackingEntity
        // can be called with no game update at all.
        Entity attacker = dinosaur(1);
        CurrentlyAttackingComponent swing = get(attacker, CurrentlyAttackingComponent.class);
        swing.setTotalAttackDuration(0.05f);
        swing.startAttack();
        HashSet<Integer> weakHits = new HashSet<Integer>();
        // Each try uses a new defender, so the per-defender wait never blocks a hit, and 20 seeded
        // coin flips give both 0 and 1.
        for (int i = 0; i < 20; i++) {
            // Strength 1 against defence 2 gives 0 or, on a coin flip, 1.
            Entity defender = new Entity();
            defender.addComponent(new DefenseAreaComponent(-50, -50, 50, 50));
            defender.addComponent(new PositionComponent(20, 20));
            defender.addComponent(new DefenseComponent(2));
            place(attacker, 10, 10);
            controller.checkAttackingEntity(attacker, defender);
            weakHits.add(get(defender, DamageComponent.class).getDamage());
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(0, 1)), weakHits);

        // Each attacker waits its attack duration before it hits the same defender again.
        Entity defender = dinosaur(3);
        // Ten units apart on each axis, in reach; the attacker moves to team 1 because the
        // salamander and triceratops both start on team 2.
        place(defender, 100, 100);
        place(attacker, 90, 90);
        get(attacker, TeamComponent.class).setTeam(1);
        controller.checkAttackingEntity(attacker, defender);
        assertNotNull(get(defender, DamageComponent.class));
        // Removing the DamageComponent shows whether the next check adds a new one.
        defender.removeComponent("DamageComponent");
        controller.checkAttackingEntity(attacker, defender);
        assertNull(get(defender, DamageComponent.class));
        // 80 ms of real time outlasts the 0.05 s swing; no game update runs here, so the wait is
        // measured by the clock.
        Thread.sleep(80);
        controller.checkAttackingEntity(attacker, defender);
        assertNotNull(get(defender, DamageComponent.class));

        // No hit on the same team, and none from an attacker that has stopped swinging.
        defender.removeComponent("DamageComponent");
        // The sleep clears the wait, so only the team and the swing's state can block the two
        // checks below.
        Thread.sleep(80);
        get(attacker, TeamComponent.class).setTeam(2);
        controller.checkAttackingEntity(attacker, defender);
        get(attacker, TeamComponent.class).setTeam(1);
        // A current duration of 1 s, past the 0.05 s total, leaves the attacker no longer
        // swinging.
        swing.setCurrentAttackDuration(1f);
        controller.checkAttackingEntity(attacker, defender);
        assertNull(get(defender, DamageComponent.class));
    }

    @Test
    public void beatenDinosaurJoinsItsLastHitterAndTamedOnesDie() {
        Entity salamander = dinosaur(1);
        get(salamander, HealthComponent.class).setHealth(2);
        swingAt(salamander);

        assertEquals(1, game.getScore());
        assertEquals(1, get(salamander, TeamComponent.class).getTeam());
        assertTrue(controller.getTeamEntities().get(1).contains(salamander));
        assertFalse(controller.getTeamEntities().get(2).contains(salamander));
        assertEquals(10, health(salamander));
        assertNull(get(salamander, HealthRegenComponent.class));
        assertNull(get(salamander, KilledComponent.class));

        // Beaten again, a tamed dinosaur is removed instead.
        salamander.addComponent(new DamageComponent(100));
        // One frame applies the damage; the score stays 1, so beating an already tamed dinosaur
        // does not count.
        advance(1);
        assertFalse(controller.getEntities().contains(salamander));
        assertEquals(1, game.getScore());

        // A last hitter with no team tames it onto no team.
        Entity teamless = new Entity(), triceratops = factory.TriceritopsEntity();
        controller.addEntity(teamless);
        controller.addEntity(triceratops);
        // The hit tracker names the teamless entity as the last hitter, which decides the team the
        // dinosaur joins.
        HitTrackerComponent hits = new HitTrackerComponent();
        hits.recordHit(teamless.getId());
        triceratops.addComponent(hits);
        triceratops.addComponent(new DamageComponent(100));
        // Called directly, updateEntities returns 1 for the pass that beats the triceratops, which
        // then takes team -1 from a hitter without a TeamComponent.
        assertEquals(1, controller.updateEntities(0));
        assertEquals(-1, get(triceratops, TeamComponent.class).getTeam());
    }

    @Test
    public void playersRemovalEndsTheGame() {
        // Damage 50 beats the player within one 0.02 s frame.
        player.addComponent(new DamageComponent(50));
        game.advance(0.02f);
        assertFalse(controller.getEntities().contains(player));
        assertEquals(Game.STATUS_GAME_OVER, game.getStatus());
        // Once the game is over, further advance calls leave the elapsed time unchanged.
        float time = game.getTimeSoFar();
        game.advance(1f);
        assertEquals(time, game.getTimeSoFar(), 0f);
    }

    @Test
    public void clicksCommandTamedDinosaursButNotThePlayer() {
        Entity longNeck = dinosaur(5), salamander = dinosaur(1);
        keepOnly(longNeck, salamander);
        tame(longNeck);
        place(player, 100, 100);
        place(longNeck, 100, 700);
        place(salamander, 400, 400);

        // Click targets go to tamed dinosaurs only; the player, though on team 1, gets no
        // MoveToLocationComponent.
        game.moveToLocation(300, 650);
        assertNull(get(player, MoveToLocationComponent.class));
        assertEquals(300f, get(longNeck, MoveToLocationComponent.class).getMoveToLocation().x, 0f);
        // In 20 frames, 0.4 s, the long neck moves more than 20 units toward x = 300.
        advance(20);
        assertTrue(get(longNeck, PositionComponent.class).getPosition().x > 120);

        // A right click on the salamander's area, (350..400, 350..400), orders the attack.
        game.attackEntityAt(390, 390);
        assertNull(get(player, AttackEntityComponent.class));
        // The order holds the target's id, not the entity itself.
        assertEquals(salamander.getId(), get(longNeck, AttackEntityComponent.class).getAttackEntity());
        // An attack area moved off centre, as the attack sprites set it, still reaches the target.
        get(longNeck, AttackAreaComponent.class).getAttackArea().set(70, -35, 50, 70);
        // Up to 300 frames, six seconds, to walk over and land a hit; the loop stops at the first
        // loss, so a second hit cannot blur the check.
        for (int i = 0; i < 300 && health(salamander) == 20; i++) {
            advance(1);
        }
        // One hit from the long neck takes 5, leaving 15.
        assertEquals(20 - 5, health(salamander));
    }

    @Test
    public void idleDinosaursAlwaysTakeAnOrderAndBusyOnesSometimes() {
        Entity longNeck = dinosaur(5);
        // keepOnly is not called here, so the long neck keeps its AIComponent.
        AIComponent ai = get(longNeck, AIComponent.class);
        int attacks = 0, changes = 0;
        for (int i = 0; i < 200; i++) {
            longNeck.removeComponent("AttackEntityComponent");
            longNeck.removeComponent("MoveToLocationComponent");
            // A timer at 3.5 s makes a decision due at once, and each decision resets it to 0.
            ai.setTimeSinceLastDecision(3.5f);
            controller.calculateAIUpdates(longNeck, 0);
            assertEquals(0f, ai.getTimeSinceLastDecision(), 0f);
            AttackEntityComponent attack = get(longNeck, AttackEntityComponent.class);
            if (attack != null) {
                attacks++;
                // Never a target on its own team: the player is the only one on another.
                assertEquals(player.getId(), attack.getAttackEntity());
            } else {
                assertNotNull(get(longNeck, MoveToLocationComponent.class));
            }

            // Busy, walking far off, it keeps its order unless the roll says otherwise, and
            // either way waits 3.5 s for the next decision.
            longNeck.removeComponent("AttackEntityComponent");
            // The far target at (-1000,-1000) marks the old order, so any other location, or none,
            // means the AI replaced it.
            longNeck.addComponent(new MoveToLocationComponent(-1000, -1000));
            ai.setTimeSinceLastDecision(3.5f);
            controller.calculateAIUpdates(longNeck, 0);
            assertEquals(0f, ai.getTimeSinceLastDecision(), 0f);
            MoveToLocationComponent move = get(longNeck, MoveToLocationComponent.class);
            if (move == null || move.getMoveToLocation().x != -1000) {
                changes++;
            }
            // From 0, 3.4 s is short of the 3.5 s wait, so no decision is made and the timer just
            // adds up.
            controller.calculateAIUpdates(longNeck, 3.4f);
            assertEquals(3.4f, ai.getTimeSinceLastDecision(), 0f);
        }
        // Of 200 idle decisions, between 50 and 150 are attacks; busy dinosaurs change their order
        // in 5 to 50 of 200.
        assertTrue(attacks > 50 && attacks < 150);
        assertTrue(changes > 5 && changes < 50);
    }

    @Test
    public void enemiesSpawnAfterTwelveSecondsWhileFewEnough() {
        // One dinosaur is left on team 2, and no entity keeps an AIComponent.
        keepOnly(dinosaur(1));
        // 11.9 s falls just short of the spawn time, so team 2 still has one member; the frames
        // that follow, at most one second more, add the second.
        game.advance(11.9f);
        assertEquals(1, controller.getTeamEntities().get(2).size());
        for (int i = 0; i < 50 && controller.getTeamEntities().get(2).size() == 1; i++) {
            game.advance(0.02f);
        }
        assertEquals(2, controller.getTeamEntities().get(2).size());

        // With ten dinosaurs on team 2, five steps of 13 s, 65 s in all, bring no spawn.
        while (controller.getTeamEntities().get(2).size() < 10) {
            controller.addEntity(factory.SalamanderEntity());
        }
        // keepOnly strips the new dinosaurs' AI as well, so none of them moves on its own.
        keepOnly(controller.getTeamEntities().get(2).toArray(new Entity[0]));
        for (int i = 0; i < 5; i++) {
            game.advance(13f);
        }
        assertEquals(Game.STATUS_GAME_RUNNING, game.getStatus());
        assertEquals(10, controller.getTeamEntities().get(2).size());
    }

    @Test
    public void removedAttackerStopsHitting() throws InterruptedException {
        Entity longNeck = dinosaur(5), triceratops = dinosaur(3);
        keepOnly(longNeck, triceratops);
        tame(longNeck);
        get(longNeck, CurrentlyAttackingComponent.class).setTotalAttackDuration(0.05f);
        // Twenty units apart on each axis, in reach, with a 0.05 s swing already started.
        place(longNeck, 300, 300);
        place(triceratops, 320, 320);
        get(longNeck, CurrentlyAttackingComponent.class).startAttack();
        // Damage 100 removes the tamed long neck on the first update, while its swing is still
        // running.
        longNeck.addComponent(new DamageComponent(100));
        controller.updateEntities(0);
        assertFalse(controller.getEntities().contains(longNeck));
        // The hit it made before it was removed lands here.
        controller.updateEntities(0);
        int before = health(triceratops);
        // Each 60 ms sleep outlasts the 0.05 s wait, so an attacker still taking part would hit
        // again; the triceratops' health stays as it was.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(60);
            controller.updateEntities(0);
        }
        assertEquals(before, health(triceratops));
    }
}
