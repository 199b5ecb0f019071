package goodjob.wanzi;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks for a route that wins a level as GamePlay plays it: from a start cell, moves between
 * orthogonal neighbours, no cell twice, never onto 1 or 14, at most the level's fuel in moves,
 * and the 3/4 cells on it are exactly those whose answer differs from the map.
 */
class RouteSearch {
    private static final int[] DI = {0, -1, 0, 1}, DJ = {-1, 0, 1, 0};
    private final boolean[][] allowed = new boolean[15][10], flip = new boolean[15][10], used = new boolean[15][10];
    private final List<int[]> route = new ArrayList<>();
    private int flipsLeft;

    /** The cells of a winning route (row, column), or null if none fits the fuel. */
    static List<int[]> find(int[][] map, int[][] answer, int fuel) {
        return new RouteSearch().run(map, answer, fuel);
    }

    private List<int[]> run(int[][] map, int[][] answer, int fuel) {
        int flips = 0;
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 10; j++) {
                boolean tile = map[i][j] == 3 || map[i][j] == 4;
                if (tile != (answer[i][j] == 3 || answer[i][j] == 4) || !tile && answer[i][j] != map[i][j]) return null;
                flip[i][j] = tile && answer[i][j] != map[i][j];
                allowed[i][j] = map[i][j] != 1 && map[i][j] != 14 && (!tile || flip[i][j]);
                if (flip[i][j]) flips++;
            }
        }
        // A winning route can be cut down to start on a cell it flips.
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 10; j++) {
                if (!flip[i][j]) continue;
                flipsLeft = flips - 1;
                used[i][j] = true;
                route.add(new int[]{i, j});
                if (walk(i, j, fuel)) return route;
                route.clear();
                used[i][j] = false;
            }
        }
        return null;
    }

    private boolean walk(int i, int j, int moves) {
        if (flipsLeft == 0) return true;
        if (moves < flipsLeft || !allReachable(i, j)) return false;
        for (int d = 0; d < 4; d++) {
            int y = i + DI[d], x = j + DJ[d];
            if (y < 0 || y > 14 || x < 0 || x > 9 || !allowed[y][x] || used[y][x]) continue;
            used[y][x] = true;
            if (flip[y][x]) flipsLeft--;
            route.add(new int[]{y, x});
            if (walk(y, x, moves - 1)) return true;
            route.remove(route.size() - 1);
            if (flip[y][x]) flipsLeft++;
            used[y][x] = false;
        }
        return false;
    }

    private boolean allReachable(int si, int sj) {
        boolean[][] seen = new boolean[15][10];
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{si, sj});
        int found = 0;
        while (!queue.isEmpty()) {
            int[] c = queue.poll();
            for (int d = 0; d < 4; d++) {
                int y = c[0] + DI[d], x = c[1] + DJ[d];
                if (y < 0 || y > 14 || x < 0 || x > 9 || seen[y][x] || !allowed[y][x] || used[y][x]) continue;
                seen[y][x] = true;
                if (flip[y][x]) found++;
                queue.add(new int[]{y, x});
            }
        }
        return found == flipsLeft;
    }
}
