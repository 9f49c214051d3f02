/*
 * Stand-in for the carrier backend, for tests and the start example: the data it keeps
 * (lines, members, PPS cards, plans, rates, charge and call records), loaded from
 * stubs/carrier-data.txt. Changes made through the endpoints stay in memory only.
 */
package carrier;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CarrierData {

    static final class Line {
        String telNo, comType, seqNo, annLang;
        long balance, dataMb;
        String bankCode, account, agencyName, address, homeTel, faxTel;
    }

    static final class Member {
        String userId, password, telNo;
    }

    static final class Card {
        String number, pin;
        long amount;
        LocalDate expiry;
        boolean used;
    }

    static final class VoicePlan {
        String comType, svcName, basicFee, dosuFee, smsFee;
    }

    static final class DataPlan {
        String comType, aocId, svcName;
        long price, dataMb;
        String dataType, expPeriod;
    }

    static final class Rate {
        String iddNum, country, countryCode, hangulName, rate;
    }

    static final class Charge {
        String telNo;
        LocalDateTime time;
        long amount;
        String method, product;
    }

    static final class Call {
        String telNo;
        LocalDateTime start;
        int seconds;
        long amount;
        String kind, calledNum;
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    final Map<String, Line> lines = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final List<VoicePlan> voicePlans = new ArrayList<>();
    final List<DataPlan> dataPlans = new ArrayList<>();
    final List<Rate> rates = new ArrayList<>();
    final List<String> prefixes = new ArrayList<>();
    final Map<String, String[]> banks = new LinkedHashMap<>();
    final Map<String, String[]> labels = new LinkedHashMap<>();
    final List<Charge> charges = new ArrayList<>();
    final List<Call> calls = new ArrayList<>();

    static CarrierData load(File file) throws IOException {
        CarrierData data = new CarrierData();
        LocalDate today = LocalDate.now();
        int number = 0;
        for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            number++;
            String text = raw.strip();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            String[] f = text.split("\\|", -1);
            try {
                data.add(f, today);
            } catch (RuntimeException e) {
                throw new IOException(file + " line " + number + ": " + e.getMessage(), e);
            }
        }
        return data;
    }

    private void add(String[] f, LocalDate today) {
        switch (f[0]) {
            case "line": {
                need(f, 13);
                Line line = new Line();
                line.telNo = f[1];
                line.comType = f[2];
                line.seqNo = f[3];
                line.annLang = f[4];
                line.balance = Long.parseLong(f[5]);
                line.dataMb = Long.parseLong(f[6]);
                line.bankCode = "none".equals(f[7]) ? null : f[7];
                line.account = "none".equals(f[8]) ? null : f[8];
                line.agencyName = f[9];
                line.address = f[10];
                line.homeTel = f[11];
                line.faxTel = f[12];
                lines.put(line.telNo, line);
                break;
            }
            case "member": {
                need(f, 4);
                Member member = new Member();
                member.userId = f[1];
                member.password = f[2];
                member.telNo = f[3];
                members.put(member.userId, member);
                break;
            }
            case "card": {
                need(f, 6);
                Card card = new Card();
                card.number = f[1];
                card.pin = f[2];
                card.amount = Long.parseLong(f[3]);
                card.expiry = LocalDate.parse(f[4], DAY);
                card.used = "Y".equals(f[5]);
                cards.put(card.number, card);
                break;
            }
            case "voiceplan": {
                need(f, 6);
                VoicePlan plan = new VoicePlan();
                plan.comType = f[1];
                plan.svcName = f[2];
                plan.basicFee = f[3];
                plan.dosuFee = f[4];
                plan.smsFee = f[5];
                voicePlans.add(plan);
                break;
            }
            case "dataplan": {
                need(f, 8);
                DataPlan plan = new DataPlan();
                plan.comType = f[1];
                plan.aocId = f[2];
                plan.svcName = f[3];
                plan.price = Long.parseLong(f[4]);
                plan.dataMb = Long.parseLong(f[5]);
                plan.dataType = f[6];
                plan.expPeriod = f[7];
                dataPlans.add(plan);
                break;
            }
            case "rate": {
                need(f, 6);
                Rate rate = new Rate();
                rate.iddNum = f[1];
                rate.country = f[2];
                rate.countryCode = f[3];
                rate.hangulName = f[4];
                rate.rate = f[5];
                rates.add(rate);
                break;
            }
            case "prefix":
                need(f, 2);
                prefixes.add(f[1]);
                break;
            case "bank":
                need(f, 4);
                banks.put(f[1], new String[] {f[2], f[3]});
                break;
            case "label":
                need(f, 4);
                labels.put(f[1], new String[] {f[2], f[3]});
                break;
            case "charge": {
                need(f, 7);
                Charge charge = new Charge();
                charge.telNo = f[1];
                charge.time = today.plusDays(Integer.parseInt(f[2])).atTime(LocalTime.parse(f[3]));
                charge.amount = Long.parseLong(f[4]);
                charge.method = f[5];
                charge.product = f[6];
                charges.add(charge);
                break;
            }
            case "call": {
                need(f, 8);
                Call call = new Call();
                call.telNo = f[1];
                call.start = today.plusDays(Integer.parseInt(f[2])).atTime(LocalTime.parse(f[3]));
                call.seconds = Integer.parseInt(f[4]);
                call.amount = Long.parseLong(f[5]);
                call.kind = f[6];
                call.calledNum = f[7];
                calls.add(call);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown record " + f[0]);
        }
    }

    private static void need(String[] f, int count) {
        if (f.length != count) {
            throw new IllegalArgumentException(f[0] + " needs " + count + " fields, has " + f.length);
        }
    }

    Member memberOfLine(String telNo) {
        for (Member member : members.values()) {
            if (member.telNo.equals(telNo)) {
                return member;
            }
        }
        return null;
    }

    DataPlan dataPlan(String comType, String aocId) {
        for (DataPlan plan : dataPlans) {
            if (plan.comType.equals(comType) && plan.aocId.equals(aocId)) {
                return plan;
            }
        }
        return null;
    }

    /** The Korean text of a label or bank for lang "ko", the English one otherwise. */
    static String text(Map<String, String[]> table, String key, boolean korean) {
        String[] names = table.get(key);
        if (names == null) {
            return key;
        }
        return korean ? names[0] : names[1];
    }
}
