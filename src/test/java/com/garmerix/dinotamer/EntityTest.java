/*
 * Drives single entities through updateComponents with hand-picked components and checks what each
 * update leaves behind. The movement test covers acceleration toward a MoveToLocationComponent
 * target, the capped speed, arrival and the stop. The facing test maps eight velocity headings to
 * DirectionComponent values and sprite states, with an attack shifting the state. The health test
 * covers regeneration on a timer, damage in the same update, the cap at total health and copying.
 * The last test covers key bindings on KeyDownInterceptComponent copies, which change apart and
 * add up when merged.
 */
package com.garmerix.dinotamer;

import static com.garmerix.dinotamer.GameTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Input.Keys;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

/**
 * The steps an entity takes on each update: health, velocity, position, direction and sprite.
 */
public class EntityTest {

    @Test
    public void velocityHeadsForTheTargetWithinTheMaximumAndStopsThere() {
        // The target at (30,40) gives the 3-4-5 heading (0.6,0.8), so each update adds 10 along
        // it, (6,8), even with a delta of 0; a third step would reach (18,24), length 30, and is
        // cut back to length 25, giving (15,20).
        Entity e = new Entity();
        e.addComponent(new PositionComponent(0, 0));
        e.addComponent(new AccelerationComponent(10));
        e.addComponent(new MaxVelocityComponent(25));
        e.addComponent(new MoveToLocationComponent(30, 40));
        float[][] expected = {{6, 8}, {12, 16}, {15, 20}};
        for (float[] velocity : expected) {
            e.updateComponents(0);
            assertEquals(velocity[0], get(e, VelocityComponent.class).getVelocity().x, 0.1f);
            assertEquals(velocity[1], get(e, VelocityComponent.class).getVelocity().y, 0.1f);
        }
        // At (15,20), speed 25, the 50 units to the target take two one-second updates; the third
        // update, made at the target, brings the velocity to zero.
        e.updateComponents(1);
        e.updateComponents(1);
        Vector2 position = get(e, PositionComponent.class).getPosition();
        assertEquals(30, position.x, 0.1f);
        assertEquals(40, position.y, 0.1f);
        e.updateComponents(1);
        assertEquals(0, get(e, VelocityComponent.class).getVelocity().len(), 0.1f);
    }

    @Test
    public void directionAndSpriteStateFollowVelocityAndAttack() {
        // Velocity x, velocity y, direction, running state; attacking adds 8 to the state.
        int[][] cases = {
                {0, 1, DirectionComponent.NORTH, SpriteComponent.STATE_NORTH},
                {1, 1, DirectionComponent.NORTH_EAST, SpriteComponent.STATE_NORTH_EAST},
                {1, 0, DirectionComponent.EAST, SpriteComponent.STATE_EAST},
                {1, -1, DirectionComponent.SOUTH_EAST, SpriteComponent.STATE_SOUTH_EAST},
                {0, -1, DirectionComponent.SOUTH, SpriteComponent.STATE_SOUTH},
                {-1, -1, DirectionComponent.SOUTH_WEST, SpriteComponent.STATE_SOUTH_WEST},
                {-1, 0, DirectionComponent.WEST, SpriteComponent.STATE_WEST},
                {-1, 1, DirectionComponent.NORTH_WEST, SpriteComponent.STATE_NORTH_WEST}};
        // Each case builds a fresh entity so no direction or sprite state carries over from the
        // case before.
        for (int[] c : cases) {
            Entity e = new Entity();
            e.addComponent(new VelocityComponent(c[0], c[1]));
            e.addComponent(new DirectionComponent());
            e.addComponent(new SpriteComponent(true));
            // The attack begins idle, so the first update must give the plain running state.
            CurrentlyAttackingComponent attack = new CurrentlyAttackingComponent(0.5f, false);
            e.addComponent(attack);
            e.updateComponents(0.1f);
            assertEquals(c[2], get(e, DirectionComponent.class).getDirection());
            assertEquals(c[3], get(e, SpriteComponent.class).getCurrentState());
            // The second update keeps the same velocity, so only the started attack accounts for
            // the change of state.
            attack.startAttack();
            e.updateComponents(0.1f);
            assertEquals(c[3] + 8, get(e, SpriteComponent.class).getCurrentState());
        }

        // Standing still keeps the last direction.
        Entity e = new Entity();
        e.addComponent(new VelocityComponent(0, 0));
        e.addComponent(new DirectionComponent(DirectionComponent.WEST));
        e.updateComponents(0.1f);
        assertEquals(DirectionComponent.WEST, get(e, DirectionComponent.class).getDirection());

        // A state without frames gives no region, and no region an empty rectangle.
        SpriteComponent sprite = new SpriteComponent(true);
        assertNull(sprite.retrieveCurrentTexture());
        assertEquals(0f, sprite.getTextureRectangle(null).width, 0f);
    }

    @Test
    public void healthRegeneratesOnItsTimerUpToTheTotal() {
        // Health 8 of 20 with 5 regained every 3.5 s: 3.4 s is short of the timer, and the next
        // 0.1 s completes it and gives 13.
        Entity e = new Entity();
        HealthComponent health = new HealthComponent(20);
        e.addComponent(health);
        e.addComponent(new HealthRegenComponent(5, 3.5f));
        health.setHealth(8);
        e.updateComponents(3.4f);
        assertEquals(8, health.getHealth());
        e.updateComponents(0.1f);
        assertEquals(13, health.getHealth());
        // The update that applies damage 2 also completes the next 3.5 s period: 13 - 2 + 5 = 16.
        e.addComponent(new DamageComponent(2));
        e.updateComponents(3.5f);
        assertEquals(16, health.getHealth());
        // A copy of a hurt component keeps its total.
        HealthComponent copy = (HealthComponent) health.copy();
        assertEquals(20, copy.getTotalHealth());
        assertEquals(16, copy.getHealth());
        // A further period would give 21 and is capped at the total of 20; the damage 2 is not
        // taken again, which would have left 19.
        e.updateComponents(3.5f);
        assertEquals(20, health.getHealth());
    }

    @Test
    public void copiedKeyBindingsStayTheirOwnAndMergeBack() {
        // Both entities belong to one controller, so updateKeyDown offers each key to every entity
        // it holds.
        Entity player = new Entity(), other = new Entity();
        EntityController controller = new EntityController();
        controller.addEntity(player);
        controller.addEntity(other);
        KeyDownInterceptComponent keys = new KeyDownInterceptComponent();
        keys.addKeyCodeComponent(Keys.Q, new DamageComponent(1));
        player.addComponent(keys);
        // The other entity receives a copy, and E is added to that copy alone, so the player's
        // bindings must stay without E.
        other.addComponent(keys.copy());
        get(other, KeyDownInterceptComponent.class).addKeyCodeComponent(Keys.E, new DamageComponent(2));
        // E is bound only in the copy, so only the other entity receives a DamageComponent.
        controller.updateKeyDown(Keys.E);
        assertNull(get(player, DamageComponent.class));
        assertEquals(2, get(other, DamageComponent.class).getDamage());

        // Merged back, a copy's binding is listed twice.
        player.addComponent(keys.copy());
        // Q now fires both of its damage-1 bindings, and the player ends with damage 2.
        controller.updateKeyDown(Keys.Q);
        assertEquals(2, get(player, DamageComponent.class).getDamage());
    }
}
