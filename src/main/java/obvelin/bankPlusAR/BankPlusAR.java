/*
 * Runs a diamond-ore bank for players. Both normal and deepslate diamond ore can be exchanged for
 * an integer balance, and a /bank command handles info, deposit, withdraw, transfer and history.
 * Each handler checks its amounts first, then changes balances through addBal, which clamps the
 * result to 0..MAX_BALANCE and saves. Balances live in data.yml and newest-first history lines in
 * history.yml, both keyed by player UUID. All player-facing text comes from messages.yml with
 * %key% placeholders, so loadData must fill the three configurations before any command runs.
 */
package obvelin.bankPlusAR;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class BankPlusAR extends JavaPlugin implements Listener {

    /**
     * Deposits accept both ore kinds, but withdrawals always pay out ORE1.
     */
    private static final Material ORE1 = Material.DIAMOND_ORE;
    private static final Material ORE2 = Material.DEEPSLATE_DIAMOND_ORE;
    /**
     * Charged to the sender on top of the transferred amount; the recipient receives only the
     * amount.
     */
    private static final int TRANSFER_FEE = 5;
    /**
     * Applies only to deposit and withdraw; transfers are bounded by balance and recipient room
     * instead.
     */
    private static final int MAX_TRANSACTION = 64;
    /**
     * Upper bound on any stored balance: deposit and transfer check remaining room against it, and
     * addBal clamps to it.
     */
    private static final int MAX_BALANCE = 10_000;

    /**
     * data holds balances and names, history holds per-player message lists, messages holds
     * templates; loadData assigns all three.
     */
    private YamlConfiguration data, history, messages;
    private File historyFile;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Loads before registering, since every handler reads data, history or messages.
        loadData();
        Bukkit.getPluginManager().registerEvents(this, this);
        getLogger().info("BankPlusAR enabled!");
    }

    @Override
    public void onDisable() { saveData(); }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
        // Non-player senders stop here; the pattern binds p for every later branch.
        if (!(sender instanceof Player p)) {
            sender.sendMessage(getMsg("only-player"));
            return true;
        }
        // Returning false lets Bukkit show the command's usage text.
        if (!cmd.getName().equalsIgnoreCase("bank")) return false;

        if (args.length == 0) { showInfo(p); return true; }

        switch (args[0].toLowerCase()) {
            case "deposit" -> {
                if (args.length != 2) return usage(p);
                // parse returns -1 for non-numbers, so an argument like "abc" takes the same
                // error.too-much branch as 0 or 65.
                int amt = parse(args[1]);
                if (amt <= 0 || amt > MAX_TRANSACTION)
                    return send(p, "error.too-much");
                deposit(p, amt);
            }
            case "withdraw" -> {
                if (args.length != 2) return usage(p);
                int amt = parse(args[1]);
                if (amt <= 0 || amt > MAX_TRANSACTION)
                    return send(p, "error.too-much");
                withdraw(p, amt);
            }
            case "transfer" -> {
                if (args.length != 3) return usage(p);
                // Only an online player with exactly this name can receive; anything else gets
                // error.player-offline.
                Player target = Bukkit.getPlayerExact(args[1]);
                if (target == null) return send(p, "error.player-offline");
                int amt = parse(args[2]);
                if (amt <= 0) return send(p, "error.invalid-number");
                transfer(p, target, amt);
            }
            case "history" -> showHistory(p);
            default -> usage(p);
        }
        return true;
    }

    private void showInfo(Player p) {
        send(p, "info", Map.of("name", getDisplayName(p), "bal", String.valueOf(getBal(p))));
    }

    private void deposit(Player p, int amt) {
        int bal = getBal(p);
        // With a balance of 9,990 the room is 10, and a request of 20 gets error.max-deposit with
        // max 10. At 10,000 the room is 0, which gives error.max-balance.
        int maxToDeposit = MAX_BALANCE - bal;
    
        if (maxToDeposit <= 0) {
            send(p, "error.max-balance", Map.of("max", String.valueOf(MAX_BALANCE)));
            return;
        }
    
        if (amt > maxToDeposit) {
            send(p, "error.max-deposit", Map.of("max", String.valueOf(maxToDeposit)));
            return;
        }
    
        // Both ore kinds count together toward the required amount.
        int inv = countOre(p);
        if (inv < amt) {
            send(p, "error.not-enough-ore", Map.of("have", String.valueOf(inv), "need", String.valueOf(amt)));
            return;
        }

        // countOre has just confirmed enough ore, so removeOre can take the full amount before the
        // balance is credited.
        removeOre(p, amt);
        addBal(p, amt);
        playCoin(p);
        addHistory(p, "deposit", Map.of("amt", String.valueOf(amt)));
        send(p, "deposit.ok", Map.of("amt", String.valueOf(amt), "bal", String.valueOf(getBal(p))));
    }    

    private void withdraw(Player p, int amt) {
        int bal = getBal(p);
        if (bal < amt) {
            send(p, "error.not-enough-balance", Map.of("bal", String.valueOf(bal), "need", String.valueOf(amt)));
            return;
        }

        // bal >= amt was checked above, so the clamp in addBal never changes this debit.
        addBal(p, -amt);
        // Ore that doesn't fit in the inventory drops at the player's feet.
        p.getInventory().addItem(new ItemStack(ORE1, amt)).values().forEach(is -> p.getWorld().dropItemNaturally(p.getLocation(), is));
        playCoin(p);
        addHistory(p, "withdraw", Map.of("amt", String.valueOf(amt)));
        send(p, "withdraw.success", Map.of("amt", String.valueOf(amt), "bal", String.valueOf(getBal(p))));
    }

    private void transfer(Player from, Player to, int amt) {
        // long so that a huge amount cannot overflow past the balance check
        long total = (long) amt + TRANSFER_FEE;
        // Example: amt 100 plus the fee of 5 gives a total of 105, so the sender needs at least
        // 105.
        if (getBal(from) < total) {
            send(from, "error.not-enough-balance", Map.of("bal", String.valueOf(getBal(from)), "need", String.valueOf(total)));
            return;
        }
        // Like a deposit, a transfer must fit under the recipient's cap.
        int room = MAX_BALANCE - getBal(to);
        if (amt > room) {
            send(from, "error.max-deposit", Map.of("max", String.valueOf(room)));
            return;
        }

        // total is at most the sender's int balance, so casting it back cannot overflow.
        addBal(from, (int) -total);
        addBal(to, amt);
        playCoin(from);
        playCoin(to);
        // Each addBal and addHistory call saves both files, so one transfer writes them four
        // times.
        addHistory(from, "transfer.out", Map.of("amt", String.valueOf(amt), "to", to.getName()));
        addHistory(to, "transfer.in", Map.of("amt", String.valueOf(amt), "from", from.getName()));
        send(from, "transfer.sender", Map.of("amt", String.valueOf(amt), "target", to.getName(), "bal", String.valueOf(getBal(from))));
        send(to, "transfer.receiver", Map.of("amt", String.valueOf(amt), "sender", from.getName(), "bal", String.valueOf(getBal(to))));
    }

    private void showHistory(Player p) {
        String base = "players." + p.getUniqueId();
        // getStringList gives an empty list when the path is absent, which leads to history.empty.
        List<String> list = history.getStringList(base + ".history");
        if (list.isEmpty()) { send(p, "history.empty"); return; }

        send(p, "history.title", Map.of("name", getDisplayName(p), "uuid", p.getUniqueId().toString()));
        // addHistory inserts at index 0, so these are the five newest entries; the stored list
        // itself is never trimmed.
        list.stream().limit(5).forEach(line -> p.sendMessage("§7- §f" + line));
    }

    /**
     * A player with no entry reads as 0.
     */
    private int getBal(Player p) { return data.getInt("players." + p.getUniqueId() + ".balance"); }
    private void addBal(Player p, int delta) {
        String base = "players." + p.getUniqueId();
        // Example: 9,995 + 10 stores 10,000, and 3 − 5 stores 0.
        int newBal = Math.max(0, Math.min(MAX_BALANCE, getBal(p) + delta));
        data.set(base + ".balance", newBal);
        // The current name is rewritten on every change, keeping both files in step with renames.
        data.set(base + ".name", p.getName());
        history.set(base + ".name", p.getName());
        saveData();
    }

    private int countOre(Player p) {
        return p.getInventory().all(ORE1).values().stream().mapToInt(ItemStack::getAmount).sum()
            + p.getInventory().all(ORE2).values().stream().mapToInt(ItemStack::getAmount).sum();
    }

    private void removeOre(Player p, int amt) {
        // Drains matching stacks in slot order. With stacks of 3 and 10 and amt 5, the first
        // becomes 0 and amt drops to 2, then the second becomes 8.
        for (ItemStack is : p.getInventory().getContents()) {
            if (is == null || (is.getType() != ORE1 && is.getType() != ORE2)) continue;
            int stackAmount = is.getAmount();
            if (stackAmount >= amt) { is.setAmount(stackAmount - amt); return; }
            is.setAmount(0);
            amt -= stackAmount;
        }
    }

    private void addHistory(Player p, String templateKey, Map<String, String> vars) {
        String base = "players." + p.getUniqueId();
        List<String> list = history.getStringList(base + ".history");
        // The template is rendered now, so the stored line is final, colour-translated text.
        list.add(0, getMsg("history.templates." + templateKey, vars));
        history.set(base + ".history", list);
        history.set(base + ".name", p.getName());
        saveData();
    }
    

    private String getDisplayName(Player p) {
        // Uses name and surname from that plugin's config when either is non-blank; "Anna" with an
        // empty surname yields "Anna ". Otherwise falls back to the account name.
        if (Bukkit.getPluginManager().isPluginEnabled("Passplus")) {
            JavaPlugin pp = (JavaPlugin) Bukkit.getPluginManager().getPlugin("Passplus");
            if (pp != null) {
                String n = pp.getConfig().getString("players." + p.getUniqueId() + ".name", "");
                String s = pp.getConfig().getString("players." + p.getUniqueId() + ".surname", "");
                if (!n.isBlank() || !s.isBlank()) return n + " " + s;
            }
        }
        return p.getName();
    }

    private void playCoin(Player p) {
        p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1.2f);
    }

    private void loadData() {
        File df = new File(getDataFolder(), "data.yml");
        historyFile = new File(getDataFolder(), "history.yml");
        File mf = new File(getDataFolder(), "messages.yml");
        try {
            // Empty files are created so loadConfiguration has something to read, and messages.yml
            // is copied from the jar only once, keeping local edits. Errors are printed and
            // loading continues.
            if (!df.exists()) df.createNewFile();
            if (!historyFile.exists()) historyFile.createNewFile();
            if (!mf.exists()) saveResource("messages.yml", false);
        } catch (Exception e) { e.printStackTrace(); }

        data = YamlConfiguration.loadConfiguration(df);
        history = YamlConfiguration.loadConfiguration(historyFile);
        messages = YamlConfiguration.loadConfiguration(mf);
    }

    private void saveData() {
        try {
            data.save(new File(getDataFolder(), "data.yml"));
            history.save(historyFile);
        } catch (Exception e) { e.printStackTrace(); }
    }

    private String getMsg(String path) {
        // A missing key renders as a red placeholder naming its path instead of null.
        return ChatColor.translateAlternateColorCodes('&', messages.getString(path, "&c[Missing message: " + path + "]"));
    }

    private String getMsg(String path, Map<String, String> vars) {
        String msg = getMsg(path);
        for (Map.Entry<String, String> e : vars.entrySet()) {
            // Substitution runs after colour translation, so '&' codes inside values stay literal.
            msg = msg.replace("%" + e.getKey() + "%", e.getValue());
        }
        return msg;
    }

    private boolean send(Player p, String path) {
        p.sendMessage(getMsg(path));
        // Returning true lets onCommand end a branch with "return send(...)".
        return true;
    }

    private boolean send(Player p, String path, Map<String, String> vars) {
        p.sendMessage(getMsg(path, vars));
        return true;
    }

    private boolean usage(Player p) {
        // Each entry of the usage list is sent as its own line; if the list is absent, nothing is
        // sent.
        for (String line : messages.getStringList("usage")) {
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
        }
        return true;
    }

    private int parse(String s) {
        // Any failure, including a number outside the int range, yields -1, which every caller
        // rejects through amt <= 0.
        try { return Integer.parseInt(s); } catch (Exception e) { return -1; }
    }
}
